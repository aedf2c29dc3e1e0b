// Stand-in for an SDK internal: the one receiver a BroadcastRegistry registers; passes broadcasts to it.
package app.media.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.receiver.BroadcastRegistry;

public final class RegistryReceiver extends BroadcastReceiver {
    private final BroadcastRegistry<?> registry;

    public RegistryReceiver(BroadcastRegistry<?> registry) {
        this.registry = registry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        registry.onReceive(context, intent);
    }
}
