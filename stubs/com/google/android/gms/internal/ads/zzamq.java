// Stand-in for the ads SDK's internal zzamq: the platform level and the looper of the calling thread.
package com.google.android.gms.internal.ads;

import android.os.Build;
import android.os.Looper;

public final class zzamq {
    public static final int zza = Build.VERSION.SDK_INT;

    public static Looper zzk() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }
}
