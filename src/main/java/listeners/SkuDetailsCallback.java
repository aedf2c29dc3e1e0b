/*
 * Receives the SKU details fetched after a buy tap. On a non-zero code or a null list it only logs
 * the code. Otherwise it adds the list to the shared BillingManager.skuDetails and starts the
 * billing flow for itemId with that list and activity.
 */
package listeners;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.alleria.downloader.Billing.BillingActivity;

import java.util.List;

import app.billing.BillingManager;
import app.purchase.SkuResponseListener;
import billing.BillingResponse;

/** SKU details asked for on a buy click: stores them, then starts the purchase of itemId. */
public final class SkuDetailsCallback implements SkuResponseListener {
    public final String itemId;
    public final Activity activity;

    public SkuDetailsCallback(String itemId, Activity activity) {
        this.itemId = itemId;
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResponse result, List<SkuDetails> list) {
        // An empty list with code 0 passes this check and still reaches the billing flow.
        if (result.responseCode != 0 || list == null) {
            Log.d("_LOG_DEV", "Error While Billing(Fetching Skus) : " + result.responseCode);
            return;
        }
        BillingManager.skuDetails.addAll(list);
        BillingActivity.launchBillingFlow(list, itemId, activity);
    }
}
