// Stand-in for the measurement SDK's internal zzat: an event.
package com.google.android.gms.measurement.internal;

public final class zzat {
}
