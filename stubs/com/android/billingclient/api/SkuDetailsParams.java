// Stand-in for Google Play Billing's product query: which ids, of which type.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    List<String> skus;
    String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends SkuDetailsParams {
        public Builder setSkusList(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Hands back the builder itself, not a new object as the library does.
         */
        public SkuDetailsParams build() {
            return this;
        }
    }
}
