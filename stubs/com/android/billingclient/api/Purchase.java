// Stand-in for Google Play Billing's purchase, held as its JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

public class Purchase {
    private final JSONObject json;

    public Purchase(JSONObject json) {
        this.json = json;
    }

    public String getOriginalJson() {
        return json.toString();
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }
}
