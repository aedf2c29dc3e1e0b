// Stand-in for the ads SDK's internal zzgy: a media period with its id zza.
package com.google.android.gms.internal.ads;

public class zzgy implements zzhe {
    public Object zza;
}
