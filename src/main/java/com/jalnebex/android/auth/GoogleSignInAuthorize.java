/*
 * Runs Google sign-in for an IAuthSocialListener and hands back a server auth code. authorize
 * builds sign-in options asking for email, profile and a server auth code for SERVER_CLIENT_ID. It
 * wraps them in a GoogleApiClient on the listener's activity and starts the sign-in screen. The
 * host activity must pass onActivityResult here. The outcome becomes ACTION_AUTHORIZED with the
 * code, or PROGRESS 0 on cancel or failure.
 */
package com.jalnebex.android.auth;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;

public class GoogleSignInAuthorize implements IAuthorize {
    public static final int ACTION_AUTHORIZED = 1;
    public static final int PROGRESS = 2;

    /**
     * onActivityResult matches these request codes; results for other codes are ignored.
     */
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    private static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1001;

    final String TAG = "GoogleSignInAuthorize";
    private IAuthSocialListener _authorizeListener;
    private GoogleApiClient _client;
    /**
     * OAuth client id that the requested server auth code is issued for.
     */
    private String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    GoogleSignInAuthorize() {
    }

    @Override
    public void authorize(IAuthSocialListener listener) {
        if (listener == null) {
            return;
        }

        _authorizeListener = listener;


        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestServerAuthCode(SERVER_CLIENT_ID)
                .build();

        Activity activity = _authorizeListener.getActivity();
        // A new client is built on every call, tied to the activity that will receive the sign-in
        // result.
        _client = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        signIn();

    }

    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(_client);
        Activity activity = _authorizeListener.getActivity();
        // Progress is reported after the launch, so the listener sees PROGRESS 1 once the sign-in
        // screen has been requested.
        activity.startActivityForResult(signInIntent, REQUEST_CODE_PICK_ACCOUNT);
        showProgress();
    }

    private void getAccount(Intent intent) {
        // getResult throws ApiException when sign-in failed, which turns into PROGRESS 0; a null
        // account reports nothing at all.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
        Log.e(TAG, "task successful: " + task.isSuccessful());

        try {
            // Google Sign In was successful, pass the server auth code on
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                Log.e(TAG, "account received");
                _authorizeListener.onListeningAuthorize(GoogleSignInAuthorize.class,
                        ACTION_AUTHORIZED, account.getServerAuthCode());
            }

        } catch (ApiException e) {
            // Google Sign In failed, update UI appropriately
            hideProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the pick request, RESULT_OK reads the account, cancel hides progress and any other
        // result code is ignored. For the recovery request, success retries sign-in and anything
        // else hides progress.
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                getAccount(data);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                hideProgress();
            }
        } else if (requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR && resultCode == Activity.RESULT_OK) {
            signIn();
        }
        else if (requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR) {
            hideProgress();
        }
    }

    private void showProgress() {
        _authorizeListener.onListeningAuthorize(GoogleSignInAuthorize.class, PROGRESS, 1);
    }

    private void hideProgress() {
        _authorizeListener.onListeningAuthorize(GoogleSignInAuthorize.class, PROGRESS, 0);
    }

}
