// Stand-in for the Play services SDK's ConnectionTracker: binds and unbinds through the context.
package com.google.android.gms.common.stats;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

public class ConnectionTracker {
    public boolean zza(Context context, String name, Intent intent, ServiceConnection connection, int flags, Executor executor) {
        return executor == null ? context.bindService(intent, connection, flags) : context.bindService(intent, flags, executor, connection);
    }

    public void unbindService(Context context, ServiceConnection connection) {
        // Unbinding a connection that is not bound throws here, while Play services' tracker
        // ignores that.
        context.unbindService(connection);
    }
}
