// Stand-in for the measurement SDK's internal zzia: the calls ActionRunnable makes, and its host zzs.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import app.events.EventInterceptor;

public abstract class zzia {
    public Host zzs;

    public abstract void zzg();

    public abstract void zza();

    public abstract void h(Boolean enabled, boolean persist);

    public abstract void zzU(EventInterceptor interceptor);

    public interface Host {
        boolean zzJ();

        Logs zzay();

        Events zzv();

        Store zzt();

        zzia zzq();
    }

    public interface Logs {
        Line zzj();
    }

    public interface Line {
        void zza(String message);
    }

    public interface Events {
        zzat R(String appId, String name, Bundle params, String origin, long timestamp, boolean checkOrigin, boolean checkParams);
    }

    public interface Store {
        void zzE(zzab property);
    }
}
