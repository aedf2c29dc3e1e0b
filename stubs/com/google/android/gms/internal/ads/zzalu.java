// Stand-in for the ads SDK's internal zzalu: a track format.
package com.google.android.gms.internal.ads;

public class zzalu {
}
