/*
 * Handles the answer to acknowledging one purchase. On response code 0 it sets a flag in the
 * private "billing" preferences, and in BillingStatus, for each of the two keys that b() contains.
 * On any other code it posts a BackgroundTask to the main looper one second later, carrying the
 * same purchase, activity and try count.
 */
package listeners;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import app.billing.BackgroundTask;
import app.billing.BillingStatus;
import billing.BillingResponse;

/**
 * Acknowledge answer for one purchase: on OK the bought SKUs are stored in the "billing"
 * preferences and BillingStatus; otherwise the acknowledge is tried again a few times.
 */
public final class AcknowledgeCallback {
    /**
     * Retries happen only while tries + 1 < MAX_TRIES. So tries 0 and 1 schedule another attempt,
     * and tries 2 stops silently, without even the log line.
     */
    private static final int MAX_TRIES = 3;

    public final Purchase purchase;
    public final Activity activity;
    /**
     * Zero-based count of attempts already made; the retry branch passes it on unchanged.
     */
    public final int tries;

    public AcknowledgeCallback(Purchase purchase, Activity activity, int tries) {
        this.purchase = purchase;
        this.activity = activity;
        this.tries = tries;
    }

    public void onAcknowledgeResponse(BillingResponse billingResult) {
        if (billingResult.responseCode == 0) {
            // Both flags go through one editor, so the single apply below writes them together.
            SharedPreferences.Editor editor = activity.getSharedPreferences("billing", Context.MODE_PRIVATE).edit();
            if (purchase.b().contains("remove_ads")) {
                editor.putBoolean("remove_ads", true);
                // Only the second argument is given here, and only the first in the pro branch;
                // the other one is null.
                BillingStatus.updateStatus(null, true);
            }
            if (purchase.b().contains("upgrade_to_pro")) {
                editor.putBoolean("upgrade_to_pro", true);
                BillingStatus.updateStatus(true, null);
            }
            // apply() writes asynchronously; a purchase whose b() holds neither key still applies
            // an empty edit.
            editor.apply();
        } else if (tries + 1 < MAX_TRIES) {
            Log.d("_LOG_DEV", "Acknowledge failed : " + billingResult.debugMessage);
            new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTask(purchase, tries, activity), 1000);
        }
    }
}
