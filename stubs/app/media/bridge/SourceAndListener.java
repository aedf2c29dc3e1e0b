// Stand-in for the ads SDK's registered source: the source, its caller and its event listener.
package app.media.bridge;

import com.google.android.gms.internal.ads.d_2;
import com.google.android.gms.internal.ads.zzhh;

public final class SourceAndListener {
    public final zzhh source;
    public final SourceCaller caller;
    public final d_2 eventListener;

    public SourceAndListener(zzhh source, SourceCaller caller, d_2 eventListener) {
        this.source = source;
        this.caller = caller;
        this.eventListener = eventListener;
    }
}
