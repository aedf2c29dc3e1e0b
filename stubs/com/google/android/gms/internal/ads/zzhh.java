// Stand-in for the ads SDK's internal zzhh: the calls a playlist makes on a media source.
package com.google.android.gms.internal.ads;

import android.os.Handler;

import app.media.bridge.SourceCaller;

public interface zzhh {
    zzaiq zzy();

    void zzk(Handler handler, d_2 listener);

    void zzl(d_2 listener);

    void zzm(Handler handler, d_2 listener);

    void zzn(d_2 listener);

    void zzo(SourceCaller caller, zzay transferListener);

    void zzq(SourceCaller caller);

    void zzr(SourceCaller caller);

    void zzA(zzhe period);
}
