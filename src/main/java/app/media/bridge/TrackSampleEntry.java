/*
 * A TypedEntry built with 5 as its second constructor argument, which also carries a zzamf sample
 * description fixed at construction.
 */
package app.media.bridge;

import com.google.android.gms.internal.ads.zzamf;

public final class TrackSampleEntry extends TypedEntry {
  public final zzamf sampleDescription;

  public TrackSampleEntry(int atomType, zzamf sampleDescription) {
    super(atomType, 5);
    this.sampleDescription = sampleDescription;
  }
}
