/*
 * Gives a login provider its host activity and receives progress and result events.
 */
package com.jalnebex.android.auth;

import android.app.Activity;

public interface IAuthSocialListener {
    Activity getActivity();

    void onListeningAuthorize(Class target, int action, Object data);
}
