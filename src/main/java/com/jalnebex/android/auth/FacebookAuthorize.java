/*
 * Runs a Facebook login for an IAuthSocialListener. authorize logs out any previous session and
 * reports PROGRESS 1. It then registers a fresh callback with LoginManager and opens the login
 * screen from the listener's activity. The host activity must pass onActivityResult here so the
 * callback manager can deliver the outcome. That outcome becomes ACTION_AUTHORIZED with the access
 * token string, or PROGRESS 0 on cancel, error or an empty result.
 */
package com.jalnebex.android.auth;

import android.content.Intent;

import com.jalnebex.android.CpApplication;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookAuthorize implements IAuthorize {

    public static final int ACTION_AUTHORIZED = 1;
    public static final int PROGRESS = 2;

    /**
     * Read permissions requested by the login call.
     */
    private static final String[] PERMS = new String[] {
            "public_profile",
            "user_friends",
            "user_birthday",
            "user_hometown",
            "user_photos",
            "email"
    };

    private IAuthSocialListener _authorizeListener;
    private CallbackManager _callbackManager;

    /**
     * Initializes the SDK with the context saved by CpApplication, so it relies on
     * attachBaseContext having already run.
     */
    FacebookAuthorize() {
        FacebookSdk.sdkInitialize(CpApplication.getApp());
    }

    @Override
    public void authorize(IAuthSocialListener listener) {
        if (listener == null) {
            return;
        }
        // Logging out first clears the current session, so each call starts a new login instead of
        // reusing an existing token.
        LoginManager.getInstance().logOut();
        FacebookSdk.clearLoggingBehaviors();

        _authorizeListener = listener;
        showProgress();
        authorize();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback manager only exists after authorize() has run; before that, there is no
        // listener and a result is ignored.
        if (_callbackManager != null) {
            _callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        else if (_authorizeListener != null) {
            hideProgress();
        }
    }

    private void authorize() {
        // A new manager is created on every call, and onActivityResult feeds only the latest one,
        // so only the most recently registered callback hears the result.
        _callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(_callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A success without a token is treated like a cancel. A real token is
                        // passed on without a PROGRESS 0, because the caller already finishes on
                        // ACTION_AUTHORIZED.
                        if(loginResult != null && loginResult.getAccessToken() != null){
                            AccessToken acToken = loginResult.getAccessToken();
                            if (acToken != null) {
                                _authorizeListener.onListeningAuthorize(FacebookAuthorize.class,
                                        ACTION_AUTHORIZED, acToken.getToken());
                            }
                        }else{
                            hideProgress();
                        }
                    }

                    @Override
                    public void onCancel() {
                        hideProgress();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        hideProgress();
                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(_authorizeListener.getActivity(), Arrays.asList(PERMS));
    }

    private void showProgress() {
        _authorizeListener.onListeningAuthorize(FacebookAuthorize.class, PROGRESS, 1);
    }

    private void hideProgress() {
        _authorizeListener.onListeningAuthorize(FacebookAuthorize.class, PROGRESS, 0);
    }
}
