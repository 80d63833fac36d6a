// Stand-in for Google sign-in: reads the account from the sign-in screen's result Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** Succeeds with the account whose server auth code the result carries, else fails. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String code = data == null ? null : data.getStringExtra("serverAuthCode");
        if (code == null) {
            return new Task<>(null, new ApiException("the sign-in result carries no account"));
        }
        return new Task<>(new GoogleSignInAccount(code), null);
    }
}
