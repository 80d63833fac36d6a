/*
 * Login provider contract: start a sign-in, then receive the activity result.
 */
package com.jalnebex.android.auth;

import android.content.Intent;

public interface IAuthorize {

    void authorize(IAuthSocialListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
