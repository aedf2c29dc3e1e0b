// Stand-in for Play Billing's SkuDetails: one product's details, read from the Play Store's JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String a() { return json.optString("price"); }

    public String b() { return json.optString("price_currency_code"); }

    public String c() { return json.optString("productId"); }

    public String d() { return json.optString("title"); }

    public String e() { return json.optString("type"); }
}
