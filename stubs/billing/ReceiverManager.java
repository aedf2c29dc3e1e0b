// Stand-in for Play Billing's holder of the purchase broadcast receiver and its context.
package billing;

import android.content.Context;

public class ReceiverManager {
    public final Context context;
    public final PurchasesReceiver receiver;

    public ReceiverManager(Context context) {
        this.context = context;
        this.receiver = new PurchasesReceiver(this);
    }
}
