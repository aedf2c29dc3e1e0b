// Stand-in for the ads SDK's internal zzbpq: message map helpers; no ad is ever shown here, so nothing is rewritten.
package com.google.android.gms.internal.ads;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

public final class zzbpq {
    public static void zzc(Map map, zzdio owner) {
    }

    public static CompletableFuture<String> zza(zzcml view, String url) {
        return CompletableFuture.completedFuture(url);
    }
}
