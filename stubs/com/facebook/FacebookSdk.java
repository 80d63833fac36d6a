// Stand-in for Facebook's SDK set-up: there is no SDK to set up here.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * Empty in this stub; Facebook's sets up the SDK here.
     */
    public static void sdkInitialize(Context context) {
    }

    public static void clearLoggingBehaviors() {
    }
}
