// Stand-in for the ads SDK's internal zzhh: the calls a playlist makes on a media source.
package com.google.android.gms.internal.ads;

import android.os.Handler;

import app.media.bridge.SourceCaller;

public interface zzhh {
    zzaiq zzy();

    void zzk(Handler handler, ForwardingEventListener listener);

    void zzl(ForwardingEventListener listener);

    void zzm(Handler handler, ForwardingEventListener listener);

    void zzn(ForwardingEventListener listener);

    void zzo(SourceCaller caller, zzay transferListener);

    void zzq(SourceCaller caller);

    void zzr(SourceCaller caller);

    void zzA(zzhe period);
}
