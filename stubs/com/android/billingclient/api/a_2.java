// Stand-in for Play Billing's BillingClient: the client type the app stores.
package com.android.billingclient.api;

import android.app.Activity;

import app.purchase.SkuResponseListener;
import billing.PurchaseUpdateListener;
import billing.SkuQueryParams;

public abstract class a_2 {
    /** Whether the client is connected to the Play Store's billing service. */
    public abstract boolean a();

    /** Queries the purchases of one SKU type; answers through onPurchasesQueried. */
    public abstract void b(String skuType, PurchaseUpdateListener listener);

    /** Queries SKU details. */
    public abstract void c(SkuQueryParams params, SkuResponseListener listener);

    /** Launches the purchase flow for one SKU; the outcome goes to the client's purchase listener. */
    public abstract void e(Activity activity, SkuDetails sku);
}
