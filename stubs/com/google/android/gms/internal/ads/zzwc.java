// Stand-in for the ads SDK's internal zzwc: one queued entry.
package com.google.android.gms.internal.ads;

public final class zzwc {
}
