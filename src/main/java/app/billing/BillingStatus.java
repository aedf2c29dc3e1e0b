/*
 * Keeps the pro and ad-removal entitlements as in-memory Boolean flags set from purchase queries,
 * alongside copies saved in the "billing" SharedPreferences. It also turns one SKU's details into
 * a Firebase Analytics item bundle.
 */
package app.billing;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class BillingStatus {
    /**
     * Null means not yet known; updateStatus never writes null over a known value.
     */
    public static Boolean proStatus;
    public static Boolean adsStatus;

    /**
     * Reads only the saved flag and never consults proStatus.
     */
    public static boolean isProUnlocked(Context context) {
        return context.getSharedPreferences("billing", Context.MODE_PRIVATE)
                .getBoolean("upgrade_to_pro", false);
    }

    public static boolean shouldShowAds(Context context) {
        // Once set, the in-memory adsStatus overrides the saved flag; for example, adsStatus false
        // shows ads even when remove_ads is saved as true.
        if (BillingStatus.adsStatus != null) return !BillingStatus.adsStatus;
        boolean removedAds = context.getSharedPreferences("billing", Context.MODE_PRIVATE)
                .getBoolean("remove_ads", false);
        return !removedAds;
    }

    public static void updateStatus(Boolean ProStatus, Boolean AdsStatus) {
        // A null argument leaves its flag untouched, so updateStatus(null, true) changes only
        // adsStatus.
        if (ProStatus != null) BillingStatus.proStatus = ProStatus;
        if (AdsStatus != null) BillingStatus.adsStatus = AdsStatus;
        Log.d("_LOG_DEV" + "UpdateStatus", "Pro : " + BillingStatus.proStatus + "Ads : " + BillingStatus.adsStatus);
    }

    /**
     * Returns a Bundle describing the SKU with the given product ID, or {@code null} if none matches.
     *
     * @param skuDetailsList the full SKU list (must not be {@code null})
     * @param productId      the product ID we are looking for (must not be {@code null})
     */
    @Nullable
    public static Bundle buildSkuBundle(@NonNull List<SkuDetails> skuDetailsList,
                                  @NonNull String productId) {

        SkuDetails selectedDetails = null;

        // The loop never breaks, so if several entries share the product ID, the last one wins.
        for (SkuDetails skuDetails : skuDetailsList) {
            if (skuDetails.c().equals(productId)) {
                selectedDetails = skuDetails;
            }
        }

        if (selectedDetails == null) return null;

        // ---- build the Bundle ----
        Bundle skuBundle = new Bundle();
        skuBundle.putString(FirebaseAnalytics.Param.ITEM_ID,   selectedDetails.c());
        skuBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedDetails.d());
        skuBundle.putString(FirebaseAnalytics.Param.PRICE,     selectedDetails.a());
        skuBundle.putString(FirebaseAnalytics.Param.CURRENCY,  selectedDetails.b());
        skuBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,  selectedDetails.e());

        return skuBundle;
    }
}
