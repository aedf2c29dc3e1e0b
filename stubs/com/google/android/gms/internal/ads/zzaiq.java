// Stand-in for the ads SDK's internal zzaiq: a timeline, counted in windows; zzc is the empty one.
package com.google.android.gms.internal.ads;

public class zzaiq {
    public static final zzaiq zzc = new zzaiq();

    public int zza() {
        return 0;
    }
}
