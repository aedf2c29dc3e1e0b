// Stand-in for the measurement SDK's AppMeasurementDynamiteService: holds its host a.
package com.google.android.gms.measurement.internal;

public class AppMeasurementDynamiteService {
    public zzia.Host a;
}
