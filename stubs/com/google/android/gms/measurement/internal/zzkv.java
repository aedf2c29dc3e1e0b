// Stand-in for the measurement SDK's internal zzkv: a user property; zza is its value.
package com.google.android.gms.measurement.internal;

public final class zzkv {
    private final Object value;

    public zzkv(String name, long timestamp, Object value, String origin) {
        this.value = value;
    }

    public Object zza() {
        return value;
    }
}
