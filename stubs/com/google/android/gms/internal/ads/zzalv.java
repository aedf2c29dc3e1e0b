// Stand-in for the ads SDK's internal zzalv: a parsed track.
package com.google.android.gms.internal.ads;

public class zzalv {
}
