// Stand-in for the Play services SDK's client supervisor: the records, context, handler and tracker it shares.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.stats.ConnectionTracker;

import java.util.HashMap;

import app.gms.ServiceConnectionRecord;

public final class GmsClientSupervisorImpl {
    public final HashMap<zzn, ServiceConnectionRecord> e = new HashMap<>();
    public Context f;
    public Handler g;
    public ConnectionTracker i;
    public long k;
}
