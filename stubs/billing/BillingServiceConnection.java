// Stand-in for Play Billing's service connection: a bound billing service makes the client ready.
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.b_2;

public class BillingServiceConnection implements ServiceConnection {
    private final b_2 client;
    private final SetupListener listener;

    public BillingServiceConnection(b_2 client, SetupListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (!(binder instanceof BillingService)) {
            client.a = 0;
            listener.onSetupFinished(BillingResults.UNAVAILABLE);
            return;
        }
        client.service = (BillingService) binder;
        client.k = true;
        client.a = 2;
        listener.onSetupFinished(BillingResults.CONNECTED);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only clears the client; Play Billing's connection also calls the listener's
        // onBillingServiceDisconnected.
        client.service = null;
        client.a = 0;
    }
}
