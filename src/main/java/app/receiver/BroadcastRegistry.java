package app.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

import app.core.StateTracker;
import app.media.bridge.RegistryReceiver;

import java.util.HashSet;
import java.util.Set;

/**
 * Shares one broadcast receiver among all listeners and registers it only while someone needs it.
 */
public abstract class BroadcastRegistry<StateT> {

    public final StateTracker tracker;

    public final Set<StateListener<StateT>> listeners = new HashSet<>();

    public final Context context;

    public final IntentFilter filter;

    @Nullable
    public RegistryReceiver receiver = null;

    /**
     * Keeps the receiver registered even when there are no listeners.
     */
    public volatile boolean registered = false;

    public BroadcastRegistry(StateTracker tracker, IntentFilter filter, Context context) {
        this.tracker = tracker;
        this.filter = filter;
        Context applicationContext = context.getApplicationContext();
        // Prefers the application context so the registration does not hold a shorter-lived
        // context; falls back when that is null.
        this.context = applicationContext == null ? context : applicationContext;
    }

    public abstract void onReceive(Context context, Intent intent);

    /**
     * Registers or unregisters the receiver depending on the listeners and the registered flag.
     */
    public final void updateRegistration() {
        // The receiver should exist exactly while registered is set or a listener is present; call
        // this after changing either.
        boolean listening = registered || !listeners.isEmpty();
        // Create receiver if listeners are active
        if (listening && receiver == null) {
            // Created only when absent, so repeated calls while listening never register a second
            // receiver.
            receiver = new RegistryReceiver(this);
            context.registerReceiver(receiver, filter);
        }
        // Remove receiver if not listening
        if (!registered && listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
