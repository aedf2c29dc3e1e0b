// Stand-in for the ads SDK's playlist entry: a source, its uid, first window, and active periods.
package app.media.bridge;

import com.google.android.gms.internal.ads.zzhh;

import java.util.ArrayList;
import java.util.List;

public final class SourceHolder {
    public zzhh source;
    public Object uid;
    public int firstWindowIndex;
    public boolean removed;
    public final List<Object> activePeriodIds = new ArrayList<>();
}
