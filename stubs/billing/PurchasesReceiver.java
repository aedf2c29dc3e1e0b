// Stand-in for Play Billing's receiver of the Play Store's purchase broadcast; with no Play Store here none arrives.
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PurchasesReceiver extends BroadcastReceiver {
    public final ReceiverManager manager;
    public boolean registered;

    public PurchasesReceiver(ReceiverManager manager) {
        this.manager = manager;
    }

    /**
     * Ignores every broadcast; Play Billing's receiver hands its purchases to the
     * purchases-updated listener.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
