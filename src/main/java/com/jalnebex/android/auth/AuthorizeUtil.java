/*
 * A lazily created, process-wide holder that hands out one reused provider of each kind. Both
 * provider constructors are package-private, so code outside this package gets providers here.
 * Each provider keeps the listener from its latest authorize call.
 */
package com.jalnebex.android.auth;

public class AuthorizeUtil {

    private static AuthorizeUtil _instance;

    private GoogleSignInAuthorize _googlePlusAuthorize;
    private FacebookAuthorize _faceBookAuthorize;

    public static AuthorizeUtil getInstance() {
        if (_instance == null) {
            _instance = new AuthorizeUtil();
        }
        return _instance;
    }

    public GoogleSignInAuthorize getGooglePlusAuthorize() {
        if (_googlePlusAuthorize == null) {
            _googlePlusAuthorize = new GoogleSignInAuthorize();
        }
        return _googlePlusAuthorize;
    }

    public FacebookAuthorize getFaceBookAuthorize() {
        if (_faceBookAuthorize == null) {
            _faceBookAuthorize = new FacebookAuthorize();
        }
        return _faceBookAuthorize;
    }

}
