// Stand-in for the ads SDK's internal zzcgt: its log, written to android.util.Log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzcgt {
    public static void zzi(String message) {
        Log.w("Ads", message);
    }

    public static void zzj(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
