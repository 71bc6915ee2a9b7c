// Stand-in for Google Play Billing's SkuDetails: a product as the store describes it in JSON.
package com.android.billingclient.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class SkuDetails {
    private final JsonObject parsed;

    public SkuDetails(String jsonSkuDetails) {
        parsed = new JsonParser().parse(jsonSkuDetails).getAsJsonObject();
    }

    public String getSku() {
        return parsed.get("productId").getAsString();
    }
}
