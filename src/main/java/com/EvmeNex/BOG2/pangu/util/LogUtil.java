/*
 * Thin wrappers over android.util.Log; the one-argument e logs under the fixed tag "---LogUtil".
 */
package com.EvmeNex.BOG2.pangu.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "---LogUtil";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
