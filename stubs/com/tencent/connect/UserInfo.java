package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the QQ SDK's user info call: answers the signed-in local QQ account's profile.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(100030, "session invalid", "no valid QQ session"));
            return;
        }
        // The profile is built locally from the openId, while the SDK fetches it from QQ's server.
        listener.onComplete(new JSONObject(Map.of("ret", 0, "nickname", "QQ" + token.getOpenId().substring(0, 6), "figureurl_qq_2", "")));
    }
}
