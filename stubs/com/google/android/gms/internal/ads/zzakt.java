// Stand-in for the ads SDK's internal zzakt: argument and state checks.
package com.google.android.gms.internal.ads;

public final class zzakt {
    public static void zza(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void zzd(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
