/*
 * Sends debug and error messages to the Android log, under one fixed tag unless the caller gives
 * its own.
 */
package com.evvavik.util;

import android.util.Log;

public class PGLog {
    private static final String TAG = "---PGLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
