// Stand-in for the ads SDK's internal zzmt: a holder whose listener b ActionRunnable calls.
package com.google.android.gms.internal.ads;

public final class zzmt {
    public Listener b;

    public interface Listener {
        void zzr(zzaz state);

        void zzv(String message);

        void zzA(Exception error);
    }
}
