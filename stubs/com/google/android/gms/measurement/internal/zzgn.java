// Stand-in for the measurement SDK's internal zzgn: holds the service a.
package com.google.android.gms.measurement.internal;

public final class zzgn {
    public zzks a;
}
