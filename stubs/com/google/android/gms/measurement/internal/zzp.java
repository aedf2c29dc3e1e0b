// Stand-in for the measurement SDK's internal zzp: an app's info, keyed by its id zza.
package com.google.android.gms.measurement.internal;

public final class zzp {
    public String zza;
}
