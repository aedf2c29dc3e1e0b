// Stand-in for Play Billing's acknowledge call: asks the bound billing service and answers on the client's handler.
package billing;

import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

import listeners.AcknowledgeCallback;

public class AcknowledgeCall implements Callable<Void> {
    private final b_2 client;
    private final AcknowledgeParams params;
    private final AcknowledgeCallback listener;

    public AcknowledgeCall(b_2 client, AcknowledgeParams params, AcknowledgeCallback listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        int code = client.service.acknowledge(params.purchaseToken);
        // Any nonzero code gets this fixed message, while Play Billing takes the message from the
        // service's reply.
        BillingResponse result = code == 0 ? BillingResults.OK : new BillingResponse(code, "Error acknowledging purchase.");
        client.d().post(() -> listener.onAcknowledgeResponse(result));
        return null;
    }
}
