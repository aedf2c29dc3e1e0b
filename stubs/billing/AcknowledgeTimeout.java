// Stand-in for Play Billing's acknowledge timeout: answers the listener with a service timeout.
package billing;

import listeners.AcknowledgeCallback;

public class AcknowledgeTimeout implements Runnable {
    private final AcknowledgeCallback listener;

    public AcknowledgeTimeout(AcknowledgeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledgeResponse(BillingResults.TIMEOUT);
    }
}
