/*
 * Stores the application context in a static field in onCreate so code without a Context can reach
 * it through getContext.
 */
package com.EvmeNex.BOG2.pangu.core;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
