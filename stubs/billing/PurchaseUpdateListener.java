// Stand-in for Play Billing's purchase listeners: purchase updates and purchase query answers.
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(BillingResponse billingResult, List<Purchase> purchases);

    void onPurchasesQueried(BillingResponse billingResult, List<Purchase> purchases);
}
