// Stand-in for Play Billing's SkuDetailsResponseListener.
package app.purchase;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import billing.BillingResponse;

public interface SkuResponseListener {
    void onSkuDetailsResponse(BillingResponse result, List<SkuDetails> list);
}
