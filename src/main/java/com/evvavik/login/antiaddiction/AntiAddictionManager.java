/*
 * A singleton that runs the real-name step of each login. checkRealName stores the account id in
 * mAccountId and starts a thread with RealNameInfoRunnable; requestUserRealNameInfo reads that id,
 * queries /realname/query and decides on the main thread. Registration works the same way:
 * requestRegisterAntiAddictionInfo keeps the callback and starts a thread with
 * IdentityUpdateRunnable. updateIdentity posts /realname/update and gives the answer to that
 * callback on the main thread.
 */
package com.evvavik.login.antiaddiction;

import android.app.Activity;
import android.content.Intent;

import com.evvavik.PGCore;
import com.evvavik.R;
import com.evvavik.login.model.UserManager;
import com.evvavik.login.ui.AntiAddictionRegisterActivity;
import com.evvavik.net.PGRequest;
import com.evvavik.net.RequestResult;
import com.evvavik.util.PGCommonUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Real-name check of the account that logs in: an adult with real-name info may play, an account
 * without it registers in AntiAddictionRegisterActivity, a minor may not log in.
 */
public class AntiAddictionManager {
    /**
     * The code the game receives through notifyLoginFail when the account belongs to a minor.
     */
    public static final int MINOR_NOT_ALLOWED = 10601;
    private static final AntiAddictionManager ourInstance = new AntiAddictionManager();
    public String mAccountId;
    private RequestRegisterAntiAddictionInfoCallback registerCallback;

    public interface RequestRegisterAntiAddictionInfoCallback {
        void onRegisterSuccess();

        void onRegisterFail(int code, String msg);
    }

    public static AntiAddictionManager getInstance() {
        return ourInstance;
    }

    private AntiAddictionManager() {
    }

    public void checkRealName(Activity activity, String accountId) {
        mAccountId = accountId;
        new Thread(new RealNameInfoRunnable(this, activity)).start();
    }

    /** Runs off the main thread and acts on the answer on it. */
    public void requestUserRealNameInfo(final Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("accountId", mAccountId);
        // This form of post returns the result itself, so the call waits for the server's answer.
        final RequestResult result = PGRequest.post("/realname/query", params);
        // The toast, the started activity and the game callbacks all run on the activity's main
        // thread.
        activity.runOnUiThread(() -> {
            if (!result.isSuccess()) {
                refuseLogin(activity, result.code, result.message);
                return;
            }
            JsonObject info = result.json();
            // With no real-name info the registration window opens and the login stays pending,
            // with the current user still set.
            if (!info.get("realName").getAsBoolean()) {
                activity.startActivity(new Intent(activity, AntiAddictionRegisterActivity.class));
            } else if (info.get("age").getAsInt() < 18) {
                refuseLogin(activity, MINOR_NOT_ALLOWED, activity.getString(R.string.minors_cannot_enter_game));
            } else {
                AllowLogin();
            }
        });
    }

    /**
     * Clears the current user so a refused account is not left logged in, then shows the toast and
     * passes the code to the game.
     */
    private void refuseLogin(Activity activity, int code, String msg) {
        UserManager.getInstance().SetCurrentUser(null);
        PGCommonUtil.showToast(activity, msg);
        PGCore.getInstance().notifyLoginFail(code, msg);
    }

    public void requestRegisterAntiAddictionInfo(Activity activity, String name, String identity, RequestRegisterAntiAddictionInfoCallback callback) {
        // Only the latest callback is kept; updateIdentity reads it after its request returns.
        registerCallback = callback;
        new Thread(new IdentityUpdateRunnable(this, activity, name, identity)).start();
    }

    /** Runs off the main thread; the callback hears the server's answer on the main thread. */
    public void updateIdentity(Activity activity, String accountId, String name, String identity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("name", name);
        params.put("identity", identity);
        final RequestResult result = PGRequest.post("/realname/update", params);
        // Copied into a local so the lambda uses the callback held at that moment.
        final RequestRegisterAntiAddictionInfoCallback callback = registerCallback;
        activity.runOnUiThread(() -> {
            if (result.isSuccess()) {
                callback.onRegisterSuccess();
            } else {
                callback.onRegisterFail(result.code, result.message);
            }
        });
    }

    /**
     * Reports the current user as logged in, so it must still be set; requestUserRealNameInfo
     * leaves it set on the adult path.
     */
    public void AllowLogin() {
        PGCore.getInstance().notifyLoginSuccess(UserManager.getInstance().getCurrentUser());
    }
}
