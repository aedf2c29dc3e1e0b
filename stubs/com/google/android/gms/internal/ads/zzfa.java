// Stand-in for the ads SDK's internal zzfa: session listeners; none are added here.
package com.google.android.gms.internal.ads;

import android.os.Handler;

public final class zzfa {
    public void zzb(Handler handler, zzcy meter) {
    }
}
