/*
 * Wraps one BillingClient that reports purchases back to this object, and runs list, pay and
 * consume work through execute so that work waits for a connection. rechargeList fills the
 * skuDetails cache that payGooglePay reads, so a product must be listed before it can be bought. A
 * pay call parks its listener in payListener until onPurchasesUpdated or a failed launch answers
 * it. Updates that no call waits for go to FlutterChannel.
 */
package com.jalnebex.android.pay;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers MainActivity's recharge calls through Google Play Billing. Each call gets exactly one
 * answer on its own action code, failures included, so that Dart always gets its reply.
 */
public class RechargePresenter implements PurchasesUpdatedListener {
    public static final int ACTION_LIST = 1;
    public static final int ACTION_PAY = 2;
    public static final int ACTION_CONSUME = 3;

    private final Activity activity;
    private final BillingClient billingClient;
    /**
     * Details by product id from each successful list query; a later query overwrites the same id
     * and nothing removes entries, so a listed product stays buyable.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    /**
     * Listener of the pay call still awaiting its purchase; null when none waits.
     */
    private IRechargeListener payListener;

    public RechargePresenter(Activity activity) {
        this.activity = activity;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // An empty operation, so the connection starts when the presenter is built rather than at
        // the first call.
        execute(() -> {
        });
    }

    /**
     * Runs the operation now when the client is ready, else once the connection is set up; after a
     * failed setup the operation answers its own failure.
     */
    private void execute(Runnable operation) {
        if (billingClient.isReady()) {
            operation.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                operation.run();
            }

            // Nothing happens on a drop; the next execute finds the client not ready and connects
            // again.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void rechargeList(List<String> productIds, boolean isSubscribe, IRechargeListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(productIds)
                .setType(isSubscribe ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP)
                .build();
        execute(() -> billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            List<String> products = new ArrayList<>();
            // On a failed query or a null list, products stays empty and the answer is [] rather
            // than an error.
            if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
                for (SkuDetails details : list) {
                    skuDetails.put(details.getSku(), details);
                    products.add(details.getOriginalJson());
                }
            }
            listener.onListeningRecharge(ACTION_LIST, products);
        }));
    }

    /**
     * Answers the purchase's JSON, or null when nothing was bought.
     */
    public void payGooglePay(String productId, IRechargeListener listener) {
        SkuDetails details = skuDetails.get(productId);
        // A product that rechargeList never returned has no details to start a flow with, so null
        // is answered at once without asking the store.
        if (details == null) {
            listener.onListeningRecharge(ACTION_PAY, null);
            return;
        }
        execute(() -> {
            // Set before the launch, since the purchase may reach onPurchasesUpdated before
            // launchBillingFlow returns.
            payListener = listener;
            BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
            // If the flow does not start, the waiting listener is answered null here.
            if (billingClient.launchBillingFlow(activity, params).getResponseCode() != BillingResponseCode.OK) {
                answerPay(null);
            }
        });
    }

    private void answerPay(String purchase) {
        IRechargeListener listener = payListener;
        // Cleared before the call, so a later update finds no listener and cannot answer the same
        // pay call twice.
        payListener = null;
        if (listener != null) {
            listener.onListeningRecharge(ACTION_PAY, purchase);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Example: USER_CANCELED with null purchases gives false, and the pay call gets null; OK
        // with two purchases answers with the first one's JSON only.
        boolean bought = billingResult.getResponseCode() == BillingResponseCode.OK
                && purchases != null && !purchases.isEmpty();
        if (payListener != null) {
            answerPay(bought ? purchases.get(0).getOriginalJson() : null);
        } else if (bought) {
            FlutterChannel.purchasesUpdated(purchases);
        }
    }

    /**
     * Acknowledges a subscription or consumes an in-app purchase; answers whether the store took it.
     */
    public void consumePurchase(String purchaseToken, boolean isSubscribe, IRechargeListener listener) {
        execute(() -> {
            // Whichever call runs, the answer is true only for an OK result.
            if (isSubscribe) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken).build();
                billingClient.acknowledgePurchase(params, billingResult -> listener.onListeningRecharge(
                        ACTION_CONSUME, billingResult.getResponseCode() == BillingResponseCode.OK));
            } else {
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                billingClient.consumeAsync(params, (billingResult, token) -> listener.onListeningRecharge(
                        ACTION_CONSUME, billingResult.getResponseCode() == BillingResponseCode.OK));
            }
        });
    }

    /**
     * Ends the billing connection and drops the waiting pay listener.
     */
    public void unsubscribe() {
        // Cleared first, so no update arriving after this is taken as the answer to a pay call.
        payListener = null;
        billingClient.endConnection();
    }
}
