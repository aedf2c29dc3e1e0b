/*
 * Receives billing results for one activity and routes them: purchase updates by response code,
 * and query results by the mode fixed at construction. BillingManager.init uses mode 0, and
 * queryPurchases uses 1 for in-app items and 2 for subscriptions. Update results lead to
 * verification, a fresh query, a cancel event or an error report. Query results set BillingStatus
 * flags, and for subscriptions also save them.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alleria.downloader.Billing.PurchaseVerifier;

import billing.BillingResponse;
import billing.PurchaseUpdateListener;

import java.io.IOException;
import java.util.List;

import reporting.ErrorReporter;

public final class PurchaseListener implements PurchaseUpdateListener {

    public final Activity activity;
    public final int mode; // 0 - purchase updates, 1 - in-app purchases query, 2 - subscriptions query

    public PurchaseListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onPurchasesUpdated(BillingResponse billingResult, List list) {
        Activity act = this.activity;
        int responseCode = billingResult.responseCode;
        // Code 0 needs a non-null list; code 0 with a null list falls through to the error report
        // at the end.
        if (responseCode == 0 && list != null) {
            BillingManager.verifyPurchases(list, act);
        } else if (responseCode == 7) {
            // Code 7 starts a fresh in-app and subscription query instead of handling this list.
            BillingManager.queryPurchases(act);
        } else if (responseCode == 1) {
            Log.d("_LOG_DEV", "User Has Canceled Billing");
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("UserCanceled", true);
            FirebaseAnalytics firebaseAnalytics2 = FirebaseAnalytics.getInstance(act);
            firebaseAnalytics2.a.zzx("USER_CANCELED_CHECKOUT", bundle2);
        } else {
            // The report carries only debugMessage, not the response code.
            ErrorReporter.getInstance().recordException(new Exception("Billing Error Code onPurchasesUpdated : " + billingResult.debugMessage));
        }
    }

    public void onPurchasesQueried(BillingResponse billingResult, List list) {
        Activity act = this.activity;
        switch (mode) {
            case 1:
                if (list.size() < 1) {
                    Log.d("_LOG_DEV", "No Purchases Yet.");
                    // An empty in-app result sets both flags to false, which makes shouldShowAds
                    // return true afterwards.
                    BillingStatus.updateStatus(false, false);
                } else {
                    for (Purchase purchase : (List<Purchase>) list) {
                        // Each purchase that is not both a() == 1 and acknowledged sends the whole
                        // list to verifyPurchases, so a list holding two such purchases is passed
                        // twice.
                        if (!(purchase.a() == 1 && purchase.c.optBoolean("acknowledged", true))) {
                            BillingManager.verifyPurchases(list, act);
                        } else if (isVerified(purchase)) {
                            if (purchase.b().contains("remove_ads")) {
                                BillingStatus.updateStatus( null, true);
                            }
                            if (purchase.b().contains("upgrade_to_pro")) {
                                BillingStatus.updateStatus(true, null);
                            }
                        }
                    }
                }
                break;
            default:
                if (list.size() < 1) {
                    Log.d("_LOG_DEV", "No Purchases Yet.");
                    // Modes 0 and 2 leave both flags as they were when the list is empty.
                    BillingStatus.updateStatus(null, null);
                } else {
                    for (Purchase purchase : (List<Purchase>) list) {
                        if (purchase.a() == 1) {
                            // A verified subscription_upgrade_to_pro sets proStatus and saves both
                            // flags, which isProUnlocked and shouldShowAds read later.
                            if (purchase.b().contains("subscription_upgrade_to_pro") && isVerified(purchase)) {
                                BillingStatus.updateStatus(true, null);
                                SharedPreferences prefs = this.activity.getSharedPreferences("billing", Context.MODE_PRIVATE);
                                prefs.edit().putBoolean("remove_ads", true).putBoolean("upgrade_to_pro", true).apply();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns the verifier's result for purchase.a and purchase.b; an IOException is reported and
     * counts as not verified.
     */
    private static boolean isVerified(Purchase purchase) {
        try {
            return PurchaseVerifier.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", purchase.a, purchase.b);
        } catch (IOException e) {
            ErrorReporter.getInstance().recordException(e);
            return false;
        }
    }
}
