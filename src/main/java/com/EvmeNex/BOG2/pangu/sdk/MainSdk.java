/*
 * Implements ISDK as a singleton. onCreate stores the activity and registers callbacks with PGCore
 * and PGPayManager, and these callbacks forward every login, logout and payment outcome to Unity's
 * ProxyUser object through UnitySendMessage. The other ISDK methods either return fixed answers or
 * delegate to PGCore, PGPayManager or PGRequest; the lifecycle hooks are empty. onCreate has to
 * run first, because PGCore's login calls and changeLanguage rely on the activity stored there.
 */
package com.EvmeNex.BOG2.pangu.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.EvmeNex.BOG2.pangu.bean.GameInfo;
import com.EvmeNex.BOG2.pangu.bean.SDKEvent;
import com.EvmeNex.BOG2.pangu.core.ISDK;
import com.EvmeNex.BOG2.pangu.util.LogUtil;
import com.evvavik.PGCore;
import com.evvavik.net.PGRequest;
import com.evvavik.pay.PGPayManager;
import com.evvavik.pay.way.PayResult;
import com.evvavik.util.LanguageUtil;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Locale;

/**
 * This channel's SDK: drives the com.evvavik SDK and passes what it reports on to Unity's
 * "ProxyUser" object.
 */
public class MainSdk implements ISDK {
    private static final String TAG = "---MainSdk";
    private static final MainSdk ourInstance = new MainSdk();
    private Activity mActivity;

    public static MainSdk getInstance() {
        return ourInstance;
    }

    private MainSdk() {
    }

    /**
     * Every message goes to the Unity object ProxyUser; method picks the handler and arg is its
     * single string payload.
     */
    private static void notifyUnity(String method, String arg) {
        UnityPlayer.UnitySendMessage("ProxyUser", method, arg);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        PGCore.getInstance().init(activity, new PGCore.SDKCallback() {
            @Override
            public void onLoginSuccess(String user) {
                // user is the Gson JSON of the logged-in User, built in PGCore.notifyLoginSuccess.
                notifyUnity("notifyUnityLoginSuccess", user);
            }

            @Override
            public void onLoginFail(int code, String msg) {
                // Code and message travel as one string: code 5 with message "busy" becomes
                // "5:busy".
                notifyUnity("notifyUnityLoginFail", code + ":" + msg);
            }

            @Override
            public void onLogout() {
                notifyUnity("notifyUnityLogout", "");
            }
        });
        PGPayManager.getInstance().init(activity, new PayResult() {
            @Override
            public void onPayFinish() {
                notifyUnity("notifyUnityPayFinish", "");
            }

            @Override
            public void onPayCancel(boolean bCache) {
                // The flag is sent as "true" or "false".
                notifyUnity("notifyUnityPayCancel", String.valueOf(bCache));
            }

            @Override
            public void onPayFail(int errCode, String errInfo, boolean bError) {
                // bError is not forwarded; only the code and the message reach Unity.
                notifyUnity("notifyUnityPayFail", errCode + ":" + errInfo);
            }

            @Override
            public void onUnlockPackSuccess(String unlockPackId) {
                notifyUnity("notifyUnityUnlockPackSuccess", unlockPackId);
            }
        });
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean isSDKLogin() {
        return true;
    }

    @Override
    public void doSDKLogin(String data) {
        // data is not used; PGCore opens the login window with the saved users or with the phone
        // form.
        PGCore.getInstance().login();
    }

    @Override
    public boolean isSDKAutoLogin() {
        // True only when at least one user has been recorded.
        return PGCore.getInstance().canAutoLogin();
    }

    @Override
    public void doSDKAutoLogin() {
        // Call this only when isSDKAutoLogin returned true, because autoLogin takes the first
        // recorded user.
        PGCore.getInstance().autoLogin();
    }

    @Override
    public boolean showUserCenterBtn() {
        return true;
    }

    @Override
    public boolean isSDKUserCenter() {
        return true;
    }

    @Override
    public void openSDKUserCenter() {
        // When no user is logged in, this only logs an error and nothing opens.
        PGCore.getInstance().openUserCenter();
    }

    @Override
    public boolean showLogoutBtn() {
        return true;
    }

    @Override
    public boolean isSDKLogout() {
        return true;
    }

    @Override
    public void doSDKLogout() {
        // Also signs the user out of the third-party login, and Unity then receives
        // notifyUnityLogout through the callback.
        PGCore.getInstance().logout();
    }

    @Override
    public boolean isSDKExit() {
        return true;
    }

    @Override
    public void doSDKExit() {
        // Finishes the game's task and removes it from the recent tasks.
        PGCore.getInstance().exitGame();
    }

    @Override
    public void purchaseProduct(String data) {
        // data is passed to PGPayManager unchanged; the outcome comes back through the PayResult
        // registered in onCreate.
        PGPayManager.getInstance().startPurchase(data);
    }

    @Override
    public void setGameInfo(GameInfo gameInfo) {
        // Stored as a JSON string with the roleId, roleName, roleLevel, serverId and serverName
        // keys; by Gson's default, null fields are left out.
        PGPayManager.getInstance().gameInfo = new Gson().toJson(gameInfo);
    }

    @Override
    public void sendGameEvent(String event, SDKEvent sdkEvent) {
        // The body carries the event name and the event's parsed JSON map. The answer is only
        // logged with its code, and Unity hears nothing either way.
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("data", sdkEvent.data);
        PGRequest.post("/game/event", params, result -> LogUtil.d(TAG, "sendGameEvent " + event + ": " + result.code));
    }

    @Override
    public void changeLanguage(Locale language) {
        // Stored as Locale.toString, for example "zh_CN", under PGGameDefaultLanguage in the SDK's
        // language preferences.
        LanguageUtil.getLanguageSP(mActivity).edit().putString("PGGameDefaultLanguage", language.toString()).apply();
    }
}
