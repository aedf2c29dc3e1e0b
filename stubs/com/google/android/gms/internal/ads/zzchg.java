// Stand-in for the ads SDK's internal zzchg: its executor, here the calling thread.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class zzchg {
    public static final Executor zza = Runnable::run;
}
