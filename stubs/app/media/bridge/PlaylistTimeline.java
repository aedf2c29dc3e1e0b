// Stand-in for the ads SDK's playlist timeline.
package app.media.bridge;

import com.google.android.gms.internal.ads.zzaiq;
import com.google.android.gms.internal.ads.zzix;

import java.util.List;

public final class PlaylistTimeline extends zzaiq {
    public PlaylistTimeline(List<SourceHolder> holders, zzix shuffleOrder, Object unused) {
    }
}
