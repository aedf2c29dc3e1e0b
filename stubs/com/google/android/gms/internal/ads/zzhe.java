// Stand-in for the ads SDK's internal zzhe: a media period.
package com.google.android.gms.internal.ads;

public interface zzhe {
}
