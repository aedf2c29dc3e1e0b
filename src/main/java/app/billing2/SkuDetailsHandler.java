/*
 * Handles the answer to a SKU details query. A nonzero response code or a null list records an
 * exception and logs the code. Otherwise every returned entry is appended to the shared
 * BillingManager.skuDetails, and each entry whose c() equals "upgrade_to_pro" has its a() value
 * stored in BillingManager.statusText.
 */
package app.billing2;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import app.billing.BillingManager;

import billing.BillingResponse;
import app.purchase.SkuResponseListener;

import java.util.List;

import reporting.ErrorReporter;

public final class SkuDetailsHandler implements SkuResponseListener {
    @Override
    public void onSkuDetailsResponse(BillingResponse result, List list) {
        com.android.billingclient.api.a_2 client = BillingManager.billingClient;
        // Either condition alone takes the error path, so only code 0 with a non-null list changes
        // billing state.
        if (result.responseCode != 0 | list == null) {
            ErrorReporter.getInstance().recordException(new Exception("Error While Billing(Fetching Skus) : " + result.responseCode));
            Log.d("_LOG_DEV","Error While Billing(Fetching Skus) : " + result.responseCode);
        } else {
            BillingManager.skuDetails.addAll(list);
            for (SkuDetails skuDetails : (List<SkuDetails>) list) {
                if (skuDetails.c().equals("remove_ads")) {
                    skuDetails.a();
                }
                if (skuDetails.c().equals("upgrade_to_pro")) {
                    String priceWithDecimal = skuDetails.a();
                    // This is overwritten on every match, so the last "upgrade_to_pro" entry in
                    // the list wins.
                    BillingManager.statusText = priceWithDecimal;
                }
                if (skuDetails.c().equals("subscription_upgrade_to_pro")) {
                    skuDetails.a();
                }
            }
        }
    }

    /**
     * The constructor stores nothing, so these three instances differ only in identity and all
     * behave the same.
     */
    public static final SkuDetailsHandler ZERO = new SkuDetailsHandler(0);
    public static final SkuDetailsHandler ONE = new SkuDetailsHandler(1);

    public static final SkuDetailsHandler TWO = new SkuDetailsHandler(2);

    // The argument is ignored.
    public SkuDetailsHandler(int i) {}

}
