// Stand-in for Google Play services' client: it connects to nothing and keeps the sign-in options.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class GoogleApiClient {
    public GoogleSignInOptions options;

    public static class Builder extends GoogleApiClient {
        public Builder(Context context) {
        }

        public Builder addApi(Object api, GoogleSignInOptions options) {
            this.options = options;
            return this;
        }

        /**
         * Returns the builder itself as the client.
         */
        public GoogleApiClient build() {
            return this;
        }
    }
}
