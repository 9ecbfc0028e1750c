package com.excelliance.assetsonly;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Stand-in for the Lebian resource download service. It keeps a resource cache folder and a
 * download switch; the game here is the full package, so the cache holds all there is and the
 * sizes are those of the folder.
 */
public class LebianSdk {
    private static final String TAG = "LebianSdk";

    private static File cacheDir(Context context) {
        File dir = new File(context.getFilesDir(), "lebian_res");
        dir.mkdirs();
        return dir;
    }

    private static long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            size += folderSize(child);
        }
        return size;
    }

    public static void twiceLoad(Context context) {
        Log.i(TAG, "resources in " + cacheDir(context));
    }

    public static long getTotalSize(Context context) {
        return folderSize(cacheDir(context));
    }

    public static long getCurrentDlSize(Context context) {
        return folderSize(cacheDir(context));
    }

    public static void openDownload(Context context) {
        context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putBoolean("download", true).apply();
    }

    public static void closeDownload(Context context) {
        context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putBoolean("download", false).apply();
    }

    private static boolean isDownloadOpen(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getBoolean("download", true);
    }

    public static String getResCachePath(Context context) {
        return cacheDir(context).getAbsolutePath();
    }

    /** Nothing is missing from a full package: there is nothing to fetch. */
    public static void downloadFullRes(Context context) {
        Log.i(TAG, "downloadFullRes: download " + (isDownloadOpen(context) ? "open" : "closed") + ", "
                + getCurrentDlSize(context) + " of " + getTotalSize(context) + " bytes cached");
    }

    /** Verifies that the named resource is in the cache. */
    public static boolean verify(Context context, String name) {
        boolean present = new File(cacheDir(context), name).exists();
        Log.i(TAG, "verify " + name + ": " + (present ? "present" : "missing"));
        return present;
    }
}
