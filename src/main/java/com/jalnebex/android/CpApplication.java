/*
 * Keeps the base context in a static field when the app attaches it, then installs MultiDex;
 * getApp returns that saved context for SDK setup.
 */
package com.jalnebex.android;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class CpApplication extends Application {

    private static Context applicationContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        applicationContext = base;

        MultiDex.install(this);
    }

    public static Context getApp() {
        return applicationContext;
    }
}
