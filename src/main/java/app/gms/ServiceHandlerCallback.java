/*
 * Handles messages for a GmsClientSupervisorImpl whose map e holds ServiceConnectionRecords by zzn
 * key. Each case runs under the lock on e, so it cannot interleave with the record's connect or
 * disconnect callbacks. What 0 removes a record that has no connections, first unbinding it if it
 * is bound. What 1 logs a timeout and forces a disconnect on a record still in state 3. Any other
 * what returns false, so the Handler falls back to its own handleMessage.
 */
package app.gms;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zzn;

public final class ServiceHandlerCallback implements Handler.Callback {

    public final com.google.android.gms.common.internal.GmsClientSupervisorImpl supervisor;

    public ServiceHandlerCallback(com.google.android.gms.common.internal.GmsClientSupervisorImpl incomingSupervisor) {
        this.supervisor = incomingSupervisor;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        ServiceConnectionRecord record;
        switch (msg.what) {
            case 0:
                // Unbind and drop a record that no longer has connections
                synchronized (this.supervisor.e) {
                    zzn key = (zzn) msg.obj;
                    record = this.supervisor.e.get(key);
                    // A record that gained a connection after the message was posted is kept. A
                    // missing record means it is already gone, and nothing happens.
                    if (record != null && record.connections.isEmpty()) {
                        if (record.bound) {
                            // Cancelling any pending timeout for the key first stops message 1
                            // from acting on a dropped record.
                            record.supervisor.g.removeMessages(1, record.key);
                            com.google.android.gms.common.internal.GmsClientSupervisorImpl handler = record.supervisor;
                            handler.i.unbindService(handler.f, record);
                            record.bound = false;
                            record.state = 2;
                        }
                        // The record leaves the map even if it was never bound.
                        this.supervisor.e.remove(key);
                    }
                }
                return true;
            case 1:
                // Connection timed out while still connecting
                synchronized (this.supervisor.e) {
                    zzn key = (zzn) msg.obj;
                    record = this.supervisor.e.get(key);
                    // Only state 3 counts as a timeout; if a callback has already set 1 or 2, the
                    // message is stale and ignored.
                    if (record != null && record.state == 3) {
                        String valueOf = String.valueOf(key);
                        // The fixed prefix below is exactly 47 characters, so the builder is sized
                        // to hold the full message without growing.
                        StringBuilder sb = new StringBuilder(valueOf.length() + 47);
                        sb.append("Timeout waiting for ServiceConnection callback ");
                        sb.append(valueOf);
                        // The new Exception only supplies a stack trace for the log entry.
                        Log.e("GmsClientSupervisor", sb.toString(), new Exception());
                        // The component falls back from the record's last one to key.zzb(), then
                        // to a placeholder from key.zzd() named "unknown", so the disconnect
                        // always gets a non-null component.
                        ComponentName componentName = record.componentName;
                        if (componentName == null) {
                            componentName = key.zzb();
                        }
                        if (componentName == null) {
                            String packageName = key.zzd();
                            Preconditions.checkNotNull(packageName);
                            componentName = new ComponentName(packageName, "unknown");
                        }
                        // This sets state 2, clears the binder and notifies the listeners.
                        // Re-entering the lock on e is allowed because Java monitors are
                        // reentrant.
                        record.onServiceDisconnected(componentName);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
