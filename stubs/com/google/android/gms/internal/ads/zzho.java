// Stand-in for the ads SDK's internal zzho: media source listeners; none are added here.
package com.google.android.gms.internal.ads;

import android.os.Handler;

public final class zzho {
    public void zzb(Handler handler, zzcy meter) {
    }
}
