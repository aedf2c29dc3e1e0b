// Stand-in for the measurement SDK's internal zzab: a conditional user property (app id zza, property zzc).
package com.google.android.gms.measurement.internal;

public final class zzab {
    public final String zza;
    public final zzkv zzc;

    public zzab(String appId, String origin, zzkv property, long creationTimestamp, boolean active, String triggerEventName,
            zzat timedOutEvent, long triggerTimeout, zzat triggeredEvent, long timeToLive, zzat expiredEvent) {
        zza = appId;
        zzc = property;
    }
}
