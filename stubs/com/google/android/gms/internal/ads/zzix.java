// Stand-in for the ads SDK's internal zzix: a shuffle order, kept as its length.
package com.google.android.gms.internal.ads;

public final class zzix {
    public final int length;

    public zzix(int length) {
        this.length = length;
    }

    public int zza() {
        return length;
    }

    public zzix zzh() {
        return new zzix(0);
    }

    public zzix zzf(int index, int count) {
        return new zzix(length + count);
    }
}
