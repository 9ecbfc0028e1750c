/*
 * Returns the system ANDROID_ID when it is non-empty. Otherwise a random UUID is generated once
 * and kept in the DeviceId preferences file, so later calls return the same value.
 */
package com.EvmeNex.BOG2.pangu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceId {

    /**
     * ANDROID_ID when the system has one; else an id made once and kept in preferences.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences("DeviceId", Context.MODE_PRIVATE);
        String id = sp.getString("deviceId", null);
        // The first call on such a device creates the id. apply writes to disk in the background,
        // but the in-memory preferences already hold the value for the next call.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }
}
