// Stand-in for the ads SDK's internal zzamg: a byte array being parsed.
package com.google.android.gms.internal.ads;

public final class zzamg {
    public zzamg(byte[] data, int position, int limit) {
    }
}
