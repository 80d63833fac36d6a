// Stand-in for Google Play Billing's acknowledge parameters: the purchase token.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends AcknowledgePurchaseParams {
        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Hands back the builder itself, not a new object as the library does.
         */
        public AcknowledgePurchaseParams build() {
            return this;
        }
    }
}
