/*
 * Base for third-party logins. startLogin stores loginWay and the result listener, then dispatches
 * to autoLogin or manualLogin. Subclasses hand the provider's token to verifyToken, and onVerified
 * reports the server's answer to loginResult.
 */
package com.evvavik.login.way;

import android.app.Activity;
import android.content.Intent;

import com.evvavik.net.PGRequest;
import com.evvavik.net.RequestCallback;
import com.evvavik.net.RequestResult;

import java.util.HashMap;

/**
 * A third-party login. loginWay 1 is a manual login, 2 an auto login of the recorded openId; the
 * outcome goes to loginResult.
 */
public abstract class ThirdLogin {
    protected int loginType;
    protected int loginWay;
    protected LoginResult loginResult;

    public void startLogin(Activity activity, int loginWay, String openId, LoginResult loginResult) {
        // These are stored before dispatching because onVerified and the subclass failure paths
        // read them later. Another startLogin overwrites them for any login still in flight.
        this.loginWay = loginWay;
        this.loginResult = loginResult;
        // Only 2 means auto login, and any other value is treated as manual.
        if (loginWay == 2) {
            autoLogin(activity, openId);
        } else {
            manualLogin(activity);
        }
    }

    /**
     * Empty by default, for subclasses that get their answer through an activity result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void autoLogin(Activity activity, String recordOpenId);

    public abstract void manualLogin(Activity activity);

    public abstract void logout(Activity activity);

    /** The game's server checks the third party's token; callback hears its answer. */
    void verifyToken(String openId, String token, RequestCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginType", loginType);
        params.put("openId", openId);
        params.put("token", token);
        // The callback runs on the main thread once the server answers or the request fails with
        // code -1.
        PGRequest.post("/login/third", params, callback);
    }

    void onVerified(RequestResult result, ThirdUserInfo thirdUserInfo) {
        if (result.isSuccess()) {
            // Reports the openId from the server's data, which can differ from the id the third
            // party gave.
            loginResult.onLoginSuccess(loginType, loginWay, result.json().get("openId").getAsString(), thirdUserInfo);
        } else {
            loginResult.onLoginFail(loginType, loginWay, result.code, result.message);
        }
    }
}
