/*
 * Mutable state tied to one zzox container. It holds int-keyed sparse arrays of zzalv and zzalu,
 * plus a fragment index, time fields and flags that start at their defaults. Only container and
 * the two arrays are final; the remaining fields are public for callers to update.
 */
package app.media.bridge;

import android.util.SparseArray;

import com.google.android.gms.internal.ads.zzalu;
import com.google.android.gms.internal.ads.zzalv;
import com.google.android.gms.internal.ads.zzamg;
import com.google.android.gms.internal.ads.zzox;

public final class TrackState {
  public final zzox container;
  public final SparseArray<zzalv> tracks;
  public final SparseArray<zzalu> trackFormats;
  public int fragmentIndex;
  public long startTime;
  public boolean keyFrameFound;
  public boolean pendingSeek;
  public long durationUs;
  public long endTime;
  public long lastTimestamp;

  public TrackState(zzox container) {
    this.container = container;
    this.tracks = new SparseArray();
    this.trackFormats = new SparseArray();
    new zzamg(new byte[128], 0, 0);
    // pendingSeek is set to false explicitly, which is already the field's default.
    this.pendingSeek = false;
  }
}
