// Stand-in for the ads SDK's registered source: the source, its caller and its event listener.
package app.media.bridge;

import com.google.android.gms.internal.ads.ForwardingEventListener;
import com.google.android.gms.internal.ads.zzhh;

public final class SourceAndListener {
    public final zzhh source;
    public final SourceCaller caller;
    public final ForwardingEventListener eventListener;

    public SourceAndListener(zzhh source, SourceCaller caller, ForwardingEventListener eventListener) {
        this.source = source;
        this.caller = caller;
        this.eventListener = eventListener;
    }
}
