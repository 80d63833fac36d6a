// Stand-in for Facebook's CallbackManager: hands the login screen's result to the login callback;
// RESULT_OK with extra "token" is a success, RESULT_OK without one an error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    public FacebookCallback<LoginResult> loginCallback;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("token");
        if (resultCode != Activity.RESULT_OK) {
            loginCallback.onCancel();
        } else if (token == null) {
            loginCallback.onError(new FacebookException("the login result carries no token"));
        } else {
            loginCallback.onSuccess(new LoginResult(new AccessToken(token)));
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
