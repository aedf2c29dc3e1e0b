// Stand-in for the ads SDK's internal zzox: a container being parsed.
package com.google.android.gms.internal.ads;

public class zzox {
}
