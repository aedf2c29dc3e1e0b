// Stand-in for the ads SDK's internal zzvo: owns the queue b that entries are put on.
package com.google.android.gms.internal.ads;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class zzvo {
    public final BlockingQueue<zzwc> b = new LinkedBlockingQueue<>();
}
