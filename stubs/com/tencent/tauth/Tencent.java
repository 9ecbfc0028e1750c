package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the QQ SDK's entry point. login signs this device's local QQ account in (its
 * openId is made once and kept) with a new access token; the session is kept in preferences.
 */
public class Tencent {
    private static final long EXPIRES_IN = 7776000;
    private final String appId;
    private final Context context;
    private final QQToken token = new QQToken();

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    /**
     * The flag is ignored here, while the SDK records it.
     */
    public static void setIsPermissionGranted(boolean granted) {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, context);
    }

    private SharedPreferences getSP(String appId) {
        return context.getSharedPreferences("tencent_" + appId, Context.MODE_PRIVATE);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public JSONObject loadSession(String appId) {
        SharedPreferences sp = getSP(appId);
        long left = (sp.getLong("expires_at", 0) - System.currentTimeMillis()) / 1000;
        if (!sp.contains("access_token") || left <= 0) {
            return null;
        }
        return new JSONObject(Map.of("access_token", sp.getString("access_token", ""),
                "expires_in", String.valueOf(left), "openid", sp.getString("openid", "")));
    }

    public void initSessionCache(JSONObject json) {
        if (json != null) {
            setAccessToken(json.optString("access_token"), json.optString("expires_in"));
            setOpenId(json.optString("openid"));
        }
    }

    /**
     * This signs in at once, with no QQ screen, and answers the listener before returning, while
     * the SDK shows an authorization screen and reports through onActivityResultData; params is
     * ignored here.
     */
    public void login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        SharedPreferences sp = getSP("account");
        String openId = sp.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString("openid", openId).apply();
        }
        setAccessToken(UUID.randomUUID().toString().replace("-", ""), String.valueOf(EXPIRES_IN));
        setOpenId(openId);
        getSP(appId).edit().putString("access_token", token.getAccessToken())
                .putLong("expires_at", token.getExpiresAt()).putString("openid", openId).apply();
        listener.onComplete(new JSONObject(Map.of("ret", 0, "access_token", token.getAccessToken(),
                "expires_in", String.valueOf(EXPIRES_IN), "openid", openId)));
    }

    public void checkLogin(IUiListener listener) {
        listener.onComplete(new JSONObject(Map.of("ret", isSessionValid() ? 0 : 100015)));
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
        getSP(appId).edit().clear().apply();
    }

    /** The stand-in signs in without an activity of its own, so no result is ever its own. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
