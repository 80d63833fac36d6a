// Stand-in for Google sign-in's Auth: nobody can sign in here, so the sign-in screen is an Intent
// opened for result, which the user's side answers with extra "serverAuthCode".
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final Auth GoogleSignInApi = new Auth();

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("serverClientId", client.options.serverClientId);
    }
}
