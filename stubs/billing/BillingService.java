// Stand-in for the Play Store's in-app billing service: no Play Store is installed here, so only a test supplies one (as the binder of a bound service).
package billing;

import android.app.Activity;
import android.os.Binder;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public abstract class BillingService extends Binder {
    /** The details of the asked SKUs of one type. */
    public abstract List<SkuDetails> skuDetails(String skuType, List<String> skus);

    /** The purchases owned, of one SKU type. */
    public abstract List<Purchase> purchases(String skuType);

    /** Acknowledges a purchase; answers a response code (0 OK). */
    public abstract int acknowledge(String purchaseToken);

    /** The purchase flow for one SKU: the purchases made, or null when the user cancels. */
    public abstract List<Purchase> buy(Activity activity, SkuDetails sku);
}
