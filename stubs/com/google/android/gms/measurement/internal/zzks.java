// Stand-in for the measurement SDK's internal zzks: the calls ActionRunnable makes on the service.
package com.google.android.gms.measurement.internal;

import app.measurement.MeasurementComponent;

public interface zzks {
    void a();

    void b();

    zzp t(String appId);

    void i(zzab property, zzp info);

    void l(zzab property, zzp info);

    void E(zzp info);

    MeasurementComponent.Worker zzaz();
}
