// Stand-in for Play Billing's BillingClientStateListener.
package billing;

/**
 * Lacks Play Billing's onBillingServiceDisconnected.
 */
public interface SetupListener {
    void onSetupFinished(BillingResponse billingResult);
}
