// Stand-in for the measurement SDK's internal zzaa: a feature flag, off here.
package com.google.android.gms.measurement.internal;

public final class zzaa {
    public static boolean zza() {
        return false;
    }
}
