/*
 * Wraps a zzaox source in a final field so it can be passed where a zzaop is expected.
 */
package app.media.bridge;

import com.google.android.gms.internal.ads.zzaop;
import com.google.android.gms.internal.ads.zzaox;

public final class SourceAdapter implements zzaop {

  public final zzaox source;

   public SourceAdapter(zzaox source) {
      this.source = source;
   }
}
