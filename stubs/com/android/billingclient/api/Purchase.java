// Stand-in for Play Billing's Purchase: a purchase's JSON and signature, as the Play Store hands them over.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final String a;      // original JSON
    public final String b;      // signature
    public final JSONObject c;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.a = originalJson;
        this.b = signature;
        this.c = new JSONObject(originalJson);
    }

    /** Purchase state as the callers read it: 1 purchased, 2 pending, 0 unspecified. */
    public int a() {
        // Raw JSON purchaseState, 0 when absent; Play Billing's getPurchaseState maps it to
        // purchased or pending.
        return c.optInt("purchaseState");
    }

    /** The SKUs bought. */
    public ArrayList<String> b() {
        return new ArrayList<>(Collections.singletonList(c.optString("productId")));
    }
}
