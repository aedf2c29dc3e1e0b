/*
 * Drives in-app billing through static state. init creates the billing client, registers the
 * purchases-updated receiver and binds the billing service; once setup reports code 0, it queries
 * existing purchases and the SKU details for two products. Purchase lists reach verifyPurchases
 * through PurchaseListener. It checks each signature and passes unacknowledged purchases to
 * acknowledgePurchase, whose results go to AcknowledgeCallback, while BackgroundTask re-enters
 * acknowledgePurchase for further attempts. billingClient must be set by init before
 * queryPurchases, acknowledgePurchase or the purchase button are used.
 */
package app.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.google.android.gms.internal.play_billing.zza;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.utils.Logger;
import com.alleria.downloader.Billing.BillingActivity;
import com.alleria.downloader.Billing.PurchaseVerifier;
import com.alleria.downloader.R;

import billing.AcknowledgeCall;
import billing.AcknowledgeParams;
import billing.AcknowledgeTimeout;
import billing.BillingResponse;
import billing.BillingResults;
import billing.BillingServiceConnection;
import billing.PurchasesReceiver;
import billing.ReceiverManager;
import billing.SetupListener;
import billing.SkuQueryParams;
import listeners.AcknowledgeCallback;
import reporting.ErrorReporter;
import app.billing2.SkuDetailsHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class BillingManager{
    /**
     * While this is null, openBillingActivity does nothing.
     */
    public static String statusText;
    /**
     * ClickDispatcher launches the billing flow straight from this list once it holds at least one
     * entry.
     */
    public static List<SkuDetails> skuDetails = new ArrayList<>();
    public static a_2 billingClient;

    public static void init(Activity activity){
        Log.d("_LOG_DEV","Init");
        // Mode 0 matters only for onPurchasesQueried, where it takes the default branch;
        // onPurchasesUpdated ignores the mode.
        PurchaseListener purchaseUpdatedListener = new PurchaseListener(activity,0);
        b_2 createBillingClient = new b_2(null, true, activity, purchaseUpdatedListener);
        // Stored before connecting because the setup callback reads BillingManager.billingClient
        // rather than the local variable.
        billingClient = createBillingClient;
        SetupListener setupListener = new SetupListener() {
            @Override
            public void onSetupFinished(@NonNull BillingResponse billingResult) {

                // Only code 0 fetches purchases and SKU details; every other code, including the
                // results passed in the non-binding branches below, just logs debugMessage.
                if (billingResult.responseCode == 0) {
                    Log.d("_LOG_DEV","Successfully Finished");
                    queryPurchases(activity);
                    List<String> skuList = Arrays.asList("upgrade_to_pro", "remove_ads");
                    ArrayList<String> skusList = new ArrayList<>(skuList);
                    a_2 client = BillingManager.billingClient;
                    SkuQueryParams params = new SkuQueryParams();
                    params.skuType = "inapp";
                    params.skuList = skusList;
                    // Both product IDs are queried together as in-app items, with
                    // SkuDetailsHandler.ZERO receiving the result.
                    client.c(params, SkuDetailsHandler.ZERO);

                } else {
                    Log.d("_LOG_DEV","Error : " + billingResult.debugMessage);
                }
            }
        };

        // Connect to the Play billing service
        if (createBillingClient.a()) {
            zza.zzj("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupListener.onSetupFinished(BillingResults.CONNECTED);
        } else if (createBillingClient.a == 1) {
            zza.zzk("BillingClient", "Client is already in the process of connecting to billing service.");
            setupListener.onSetupFinished(BillingResults.CONNECTING);
        } else if (createBillingClient.a == 3) {
            zza.zzk("BillingClient",
                    "Client was already closed and can't be reused. Please create another instance.");
            setupListener.onSetupFinished(BillingResults.DISCONNECTED);
        } else {
            // Set to 1 for the length of the bind attempt and put back to 0 below if no bind
            // succeeds.
            createBillingClient.a = 1;
            ReceiverManager receiverManager = createBillingClient.d;
            PurchasesReceiver receiver = (PurchasesReceiver) receiverManager.receiver;
            Context context = (Context) receiverManager.context;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The registered flag keeps the same receiver from being registered a second time.
            if (!receiver.registered) {
                context.registerReceiver((PurchasesReceiver) receiver.manager.receiver, filter);
                receiver.registered = true;
            }
            zza.zzj("BillingClient", "Starting in-app billing setup.");
            createBillingClient.g = new BillingServiceConnection(createBillingClient, setupListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Only the first resolved service is tried, and only if it belongs to
            // com.android.vending and has a non-null class name; it is then bound by explicit
            // component.
            List<ResolveInfo> services = createBillingClient.e_4.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String name = serviceInfo.name;
                    if ("com.android.vending".equals(packageName) && name != null) {
                        ComponentName component = new ComponentName(packageName, name);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        bindIntent.putExtra("playBillingLibraryVersion", createBillingClient.b);
                        // Flag 1 is Context.BIND_AUTO_CREATE. On success the method returns
                        // without calling setupListener here, since the listener was handed to
                        // BillingServiceConnection.
                        if (createBillingClient.e_4.bindService(bindIntent, createBillingClient.g, 1)) {
                            zza.zzj("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        zza.zzk("BillingClient", "Connection to Billing service is blocked.");
                    } else {
                        zza.zzk("BillingClient", "The device doesn't have valid Play Store.");
                    }
                }
            }
            // Every path that doesn't bind ends here: no matching service, a null serviceInfo,
            // another package, or a refused bind. Each resets the state to 0 and reports
            // UNAVAILABLE.
            createBillingClient.a = 0;
            zza.zzj("BillingClient", "Billing service unavailable on device.");
            setupListener.onSetupFinished(BillingResults.UNAVAILABLE);
        }
    }

    public static void queryPurchases(Activity activity){
        // Separate listeners with modes 1 and 2 let onPurchasesQueried tell in-app results from
        // subscription results.
        billingClient.b("inapp", new PurchaseListener(activity,1));
        billingClient.b("subs", new PurchaseListener(activity,2));
    }


    public static void verifyPurchases(List<Purchase> purchases, Activity activity){
        for (Purchase purchase : purchases) {
            // Only purchases with a() of 1 and "acknowledged" false are checked; a missing
            // "acknowledged" key defaults to true, so such purchases are skipped.
            if (purchase.a() == 1) {
                if (purchase.c.optBoolean("acknowledged", true)) {
                    continue;
                }

                // Holds the inverse of the verifier's answer, so true means rejected; it starts
                // true, so an IOException from the verifier also rejects the purchase.
                boolean verifyPurchase = true;
                try {
                    verifyPurchase = !PurchaseVerifier.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", purchase.a, purchase.b);

                } catch (IOException e) {
                    ErrorReporter.getInstance().recordException(e);
                }

                if (verifyPurchase) {
                    Toast.makeText(activity, "Error : Invalid Purchase", 0).show();
                    ErrorReporter.getInstance().recordException(new Exception("Invalid Purchase : Not Able To Verify The Purchase"));
                    // One rejected purchase ends the whole loop, so later purchases in the list
                    // are neither checked nor acknowledged in this call.
                    return;
                } else {
                    // Acknowledgement starts at tries 0; each BackgroundTask retry adds one.
                    acknowledgePurchase(purchase,0,activity);
                }
            }
        }
    }

    public static void acknowledgePurchase(Purchase purchase, int tries, Activity activity) {
        Log.d("_LOG_DEV", "handlePurchase_acknowledgement");
        JSONObject jsonObject = purchase.c;
        // Reads "token", falling back to "purchaseToken"; with both absent the result is an empty
        // string, which the TextUtils.isEmpty check below turns into MISSING_TOKEN.
        String str = jsonObject.optString("token", jsonObject.optString("purchaseToken"));


            if (str == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            } else {
                AcknowledgeParams acknowledgeParams = new AcknowledgeParams();
                acknowledgeParams.purchaseToken = str;
                a_2 billingClient = BillingManager.billingClient;
                // Every outcome, whether immediate or delivered later, goes to this callback,
                // which keeps the purchase, activity and try count.
                AcknowledgeCallback listner = new AcknowledgeCallback(purchase,activity,tries);
                b_2 billingClient2 = (b_2) billingClient;
                // Checks run in order and stop at the first failure with a fixed result:
                // DISCONNECTED, then MISSING_TOKEN, then UNSUPPORTED; only after all three pass is
                // the call submitted.
                if (!billingClient2.a()) {
                    listner.onAcknowledgeResponse(BillingResults.DISCONNECTED);
                } else if (TextUtils.isEmpty(acknowledgeParams.purchaseToken)) {
                    zza.zzk("BillingClient", "Please provide a valid purchase token.");
                    listner.onAcknowledgeResponse(BillingResults.MISSING_TOKEN);
                } else if (!billingClient2.k) {
                    listner.onAcknowledgeResponse(BillingResults.UNSUPPORTED);
                } else if (billingClient2.g(new AcknowledgeCall(billingClient2, acknowledgeParams, listner), 30000L, new AcknowledgeTimeout(listner), billingClient2.d()) == null) {
                    listner.onAcknowledgeResponse(billingClient2.f());
                }
            }
        }



    public static void openBillingActivity(Activity activity) {
        if (statusText != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "UPGRADE_FRAGMENT_VIEWED");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "UPGRADE_FRAGMENT_VIEWED");
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            // Logs a VIEW_CART event whose item id and name are both UPGRADE_FRAGMENT_VIEWED
            // before the screen opens.
            firebaseAnalytics.a.zzx(FirebaseAnalytics.Event.VIEW_CART, bundle);

            Intent intent = new Intent(activity, BillingActivity.class);
            // Request code 2 lets the calling activity recognise the billing screen's result.
            startActivityForResultChecked(activity, intent, 2);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        }
    }

    // Logs the call and skips a null intent
    public static void startActivityForResultChecked(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
