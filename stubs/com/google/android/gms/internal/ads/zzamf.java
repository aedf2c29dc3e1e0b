// Stand-in for the ads SDK's internal zzamf: a sample description.
package com.google.android.gms.internal.ads;

public class zzamf {
}
