// Stand-in for Google Play Billing's client: it sells from a catalog of product JSON that its caller
// fills, unpaid unless a test set it to pay; the purchases it made are the tokens it owns.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    private static final List<SkuDetails> catalog = new ArrayList<>();
    private static final Set<String> owned = new HashSet<>();
    private static boolean paying;
    public static int connections;

    PurchasesUpdatedListener listener;
    private boolean ready;

    public static void addProduct(String json) throws JSONException {
        catalog.add(new SkuDetails(json));
    }

    /** For tests only: whether purchase flows from now on buy. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    /**
     * The context is ignored in this stub; the library uses it to reach the Play service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        if (!ready) {
            ready = true;
            connections++;
        }
        // Setup finishes inside this call and is always OK in this stub; the library connects
        // asynchronously and may report errors.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        if (ready) {
            ready = false;
            connections--;
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : catalog) {
            if (details.getType().equals(params.type) && params.skus.contains(details.getSku())) {
                found.add(details);
            }
        }
        // Answers within the call here, unlike the library, which answers later.
        responseListener.onSkuDetailsResponse(answer(true), ready ? found : null);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return answer(false);
        }
        if (paying) {
            String token = UUID.randomUUID().toString();
            owned.add(token);
            Purchase purchase = new Purchase(new JSONObject(Map.of(
                    "productId", params.skuDetails.getSku(), "purchaseToken", token)));
            // The listener runs before launchBillingFlow returns; the library calls it only after
            // the user leaves the purchase screen.
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), List.of(purchase));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        responseListener.onConsumeResponse(answer(ready && owned.remove(params.purchaseToken)),
                params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(answer(owned.contains(params.purchaseToken)));
    }

    private BillingResult answer(boolean done) {
        return new BillingResult(!ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : done ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
    }

    public static class Builder extends BillingClient {
        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return this;
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }
}
