/*
 * Tracks one service binding for a supervisor key and passes its callbacks on to every registered
 * ServiceConnection. bindService sets state 3 and asks the supervisor's ConnectionTracker to bind.
 * If the bind succeeds, it posts a delayed message with what 1 for the key, the code
 * ServiceHandlerCallback treats as a timeout; if it fails, it returns to state 2 and unbinds. The
 * connect and disconnect callbacks run under the lock on supervisor.e. They cancel that message,
 * store the binder and component, and notify the listeners.
 */
package app.gms;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.zzn;
import com.google.android.gms.common.internal.zzs;
import com.google.android.gms.common.stats.ConnectionTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ServiceConnectionRecord implements ServiceConnection, zzs {

    public final zzn key;
    public final com.google.android.gms.common.internal.GmsClientSupervisorImpl supervisor;
    /**
     * The values are the connections that get notified; handler case 0 drops the record once this
     * map is empty.
     */
    public final Map<ServiceConnection, ServiceConnection> connections;

    /**
     * Connection state: 1 connected, 2 disconnected, 3 connecting.
     */
    public int state;
    /**
     * Holds whether the tracker accepted the last bind; handler case 0 unbinds only when this is
     * true, then clears it.
     */
    public boolean bound;

    /**
     * This is null before the first connection and again after a disconnect.
     */
    @Nullable
    public IBinder binder;
    public ComponentName componentName;

    public ServiceConnectionRecord(com.google.android.gms.common.internal.GmsClientSupervisorImpl incomingSupervisor, zzn key) {
        this.supervisor = incomingSupervisor;
        this.key = key;
        this.connections = new HashMap<>();
        // A new record starts disconnected until bindService is called.
        this.state = 2;
    }

    public final void bindService(String str, @Nullable Executor executor) {
        this.state = 3;
        com.google.android.gms.common.internal.GmsClientSupervisorImpl connectionSupervisor = this.supervisor;
        ConnectionTracker connectionTracker = connectionSupervisor.i;
        Context context = connectionSupervisor.f;
        this.bound = connectionTracker.zza(context, str, this.key.zzc(context), this, this.key.zza(), executor);
        if (this.bound) {
            com.google.android.gms.common.internal.GmsClientSupervisorImpl handler = this.supervisor;
            Message obtainMessage = handler.g.obtainMessage(1, this.key);
            // If no callback removes this message before the delay k passes, the handler checks
            // whether the state is still 3 and forces a disconnect.
            handler.g.sendMessageDelayed(obtainMessage, handler.k);
            return;
        }
        // When the tracker refuses the bind, the record goes back to disconnected. The
        // IllegalArgumentException that the unbind can throw is swallowed so the failure ends
        // quietly.
        this.state = 2;
        try {
            com.google.android.gms.common.internal.GmsClientSupervisorImpl unbindHandler = this.supervisor;
            unbindHandler.i.unbindService(unbindHandler.f, this);
        } catch (IllegalArgumentException e) {
            // ignored
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        synchronized (this.supervisor.e) {
            // Cancelling the pending timeout first means a late message 1 cannot report this
            // connection as lost.
            this.supervisor.g.removeMessages(1, this.key);
            this.binder = binder;
            this.componentName = componentName;
            for (ServiceConnection connection : this.connections.values()) {
                connection.onServiceConnected(componentName, binder);
            }
            // State becomes 1 only after every listener has been told, all while the lock is held,
            // so handler code under the same lock never sees a half-updated record.
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (this.supervisor.e) {
            this.supervisor.g.removeMessages(1, this.key);
            // The component name is kept, so a later timeout report can reuse it.
            this.binder = null;
            this.componentName = componentName;
            for (ServiceConnection connection : this.connections.values()) {
                connection.onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }
}
