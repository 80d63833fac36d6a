// Stand-in for Google sign-in's options: only the server client id is kept.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public String serverClientId;

    public static class Builder extends GoogleSignInOptions {
        public Builder(GoogleSignInOptions base) {
        }

        /**
         * Does nothing in this stub; the real builder requests the email scope.
         */
        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return this;
        }
    }
}
