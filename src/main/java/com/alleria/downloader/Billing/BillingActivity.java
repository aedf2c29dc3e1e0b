/*
 * Fills two fixed buttons from the SKU details that BillingManager already holds. For each product
 * id, BillingStatus turns the details into a Bundle with name and price, or null when there are
 * none. A click goes to ClickDispatcher with that Bundle, and launchBillingFlow starts a purchase
 * through BillingManager's client. onCreate reads the details once, so they must be loaded before
 * this screen is created.
 */
package com.alleria.downloader.Billing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alleria.downloader.R;

import java.util.List;

import app.billing.BillingManager;
import app.billing.BillingStatus;
import app.billing.ClickDispatcher;

/** The upgrade screen: one buy button per SKU the store answered with. */
public class BillingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        // Each SKU is handled on its own, so a missing product hides only its own button.
        showSku(R.id.upgrade_to_pro_button, "upgrade_to_pro");
        showSku(R.id.remove_ads_button, "remove_ads");
    }

    // A SKU with no details gets no button.
    private void showSku(int buttonId, String itemId) {
        Button button = findViewById(buttonId);
        Bundle bundle = BillingStatus.buildSkuBundle(BillingManager.skuDetails, itemId);
        if (bundle == null) {
            button.setVisibility(View.GONE);
            return;
        }
        // billing_buy is formatted with the item name first and the price second.
        button.setText(getString(R.string.billing_buy,
                bundle.getString(FirebaseAnalytics.Param.ITEM_NAME), bundle.getString(FirebaseAnalytics.Param.PRICE)));
        button.setOnClickListener(new ClickDispatcher(this, bundle));
    }

    /** Launches the purchase flow for the SKU in the list whose id is itemId. */
    public static void launchBillingFlow(List<SkuDetails> list, String itemId, Activity activity) {
        // Only the first SKU with a matching id launches a flow; with no match the method returns
        // without doing anything.
        for (SkuDetails skuDetails : list) {
            if (skuDetails.c().equals(itemId)) {
                BillingManager.billingClient.e(activity, skuDetails);
                return;
            }
        }
    }
}
