// Stand-in for the Play services SDK's GservicesValue: a named flag with its default.
package com.google.android.gms.common.config;

public abstract class GservicesValue {
    protected final String zza;
    protected final Object zzb;

    protected GservicesValue(String name, Object defaultValue) {
        zza = name;
        zzb = defaultValue;
    }

    public abstract Object zza(String name);
}
