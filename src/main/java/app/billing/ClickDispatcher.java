/*
 * Serves as the click listener for two screens; the constructor used sets kind, which decides how
 * target and payload are cast in onClick. On the billing screen it starts a purchase for the item
 * described in the Bundle, launching at once from cached SKU details or querying that item's
 * details first. On the website downloader screen it opens the given path through an intent from
 * FileManager.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.a_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;
import com.alleria.downloader.Billing.BillingActivity;
import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.WebsiteDownloader.WebsiteDownloader;

import billing.SkuQueryParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import listeners.SkuDetailsCallback;

public final class ClickDispatcher implements View.OnClickListener {

    /** 0 → BillingActivity click, 1 → WebsiteDownloader click */
    public final int kind;
    /** BillingActivity instance, or WebsiteDownloader instance */
    public final Object target;
    /** Bundle (for kind 0) or String path (for kind 1) */
    public final Object payload;

    /* ---------- BillingActivity constructor ---------------------------- */
    public ClickDispatcher(BillingActivity activity, Bundle purchaseData) {
        this.kind    = 0;
        this.target  = activity;
        this.payload = purchaseData;
    }

    /* ---------- WebsiteDownloader constructor -------------------------- */
    public ClickDispatcher(WebsiteDownloader activity, String path) {
        this.kind    = 1;
        this.target  = activity;
        this.payload = path;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {

            /* ---------- BillingActivity click ---------- */
            case 0: {
                BillingActivity activity = (BillingActivity) target;
                Bundle purchaseData = (Bundle) payload;
                String itemId = purchaseData.getString(FirebaseAnalytics.Param.ITEM_ID);
                String contentType = purchaseData.getString(FirebaseAnalytics.Param.CONTENT_TYPE);
                a_2 billingClient = BillingManager.billingClient;
                // Clicks are ignored while billingClient is null or a() returns false.
                if (billingClient != null && billingClient.a()) {
                    if (BillingManager.skuDetails.size() >= 1) {
                        Log.d("_LOG_", "BillingInitializer.ServerSkuDetailsList : " +
                                BillingManager.skuDetails.size() +
                                " Str : " + BillingManager.skuDetails.toString());
                        // The whole cached list goes to launchBillingFlow together with itemId.
                        BillingActivity.launchBillingFlow(BillingManager.skuDetails, itemId, activity);
                    } else {
                        // With no cached details, only this item is queried; SkuDetailsCallback
                        // keeps the item ID and activity so the purchase can continue once details
                        // arrive.
                        List<String> skuList = Collections.singletonList(itemId);
                        ArrayList<String> skusList = new ArrayList(skuList);
                        a_2 billingClient2 = BillingManager.billingClient;
                        // A Bundle without CONTENT_TYPE makes the click throw
                        // IllegalArgumentException, since that value is used as the SKU type.
                        if (contentType == null) {
                            throw new IllegalArgumentException("SKU type must be set");
                        } else {
                            SkuQueryParams params = new SkuQueryParams();
                            params.skuType = contentType;
                            params.skuList = skusList;
                            billingClient2.c(params, new SkuDetailsCallback(itemId, activity));
                        }
                    }
                }
                break;
            }

            /* ---------- WebsiteDownloader click ---------- */
            case 1: {
                WebsiteDownloader activity = (WebsiteDownloader) target;
                String path = (String) payload;
                // If createIntentForPath returns null, startActivityChecked skips the launch
                // rather than throwing.
                startActivityChecked(activity, FileManager.createIntentForPath(activity, path));
                break;
            }
        }
    }

    // Logs the call and skips a null intent
    public static void startActivityChecked(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
