// Stand-in for the ads SDK's internal zzcy: a bandwidth meter.
package com.google.android.gms.internal.ads;

public interface zzcy {
}
