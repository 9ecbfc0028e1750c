package com.excelliance.assetsonly;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Stand-in for the Lebian resource download service: a resource cache folder and a download
 * switch. The game here is the full package, so the cache holds all there is: both sizes are the
 * folder's, and there is nothing to fetch.
 */
public class LebianSdk {
    private static final String TAG = "LebianSdk";

    private static File cacheDir(Context context) {
        File dir = new File(context.getFilesDir(), "lebian_res");
        dir.mkdirs();
        return dir;
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    private static void setDownload(Context context, boolean open) {
        context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putBoolean("download", open).apply();
    }

    public static void twiceLoad(Context context) {
        Log.i(TAG, "resources in " + cacheDir(context));
    }

    public static long getTotalSize(Context context) {
        return size(cacheDir(context));
    }

    public static long getCurrentDlSize(Context context) {
        return size(cacheDir(context));
    }

    public static void openDownload(Context context) {
        setDownload(context, true);
    }

    public static void closeDownload(Context context) {
        setDownload(context, false);
    }

    public static String getResCachePath(Context context) {
        return cacheDir(context).getAbsolutePath();
    }

    public static void downloadFullRes(Context context) {
        Log.i(TAG, "downloadFullRes: all " + getTotalSize(context) + " bytes are cached");
    }

    public static void verify(Context context, String name) {
        Log.i(TAG, "verify " + name + ": " + (new File(cacheDir(context), name).exists() ? "present" : "missing"));
    }
}
