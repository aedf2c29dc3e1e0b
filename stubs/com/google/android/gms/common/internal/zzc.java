// Stand-in for the Play services SDK's zzc: a client callback, run with zza.
package com.google.android.gms.common.internal;

public abstract class zzc {
    public zzc(BaseGmsClient client, Object listener) {
    }

    public abstract void zza(Object result);

    public abstract void zzc();
}
