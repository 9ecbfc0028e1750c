/*
 * A singleton whose init registers the third-party logins under types 3 and 4. Every login path
 * reports to the one LoginResult. On success, that result posts loginType and openId to
 * /account/login under a loading panel, builds a User from the returned accountId, records it and
 * makes it current. It then hands off to AntiAddictionManager, whose real-name check ends in
 * notifyLoginSuccess or a refusal. On failure it shows a toast and tells the game through
 * PGCore.notifyLoginFail.
 */
package com.evvavik.login;

import android.app.Activity;

import com.evvavik.PGCore;
import com.evvavik.R;
import com.evvavik.login.antiaddiction.AntiAddictionManager;
import com.evvavik.login.bean.User;
import com.evvavik.login.model.UserManager;
import com.evvavik.login.way.GoogleLogin;
import com.evvavik.login.way.LoginResult;
import com.evvavik.login.way.QQLogin;
import com.evvavik.login.way.ThirdLogin;
import com.evvavik.login.way.ThirdUserInfo;
import com.evvavik.net.PGRequest;
import com.evvavik.util.PGCommonUtil;
import com.evvavik.util.PGLog;

import java.util.HashMap;

/**
 * Holds the third-party logins and the result every login ends in: the server's account for the
 * login, recorded as the current user, then the real-name check.
 */
public class LoginManager {
    private static final String TAG = "---LoginManager";
    private static final LoginManager ourInstance = new LoginManager();
    private final HashMap<Integer, ThirdLogin> thirdLogins = new HashMap<>();

    public static LoginManager getInstance() {
        return ourInstance;
    }

    private LoginManager() {
    }

    public void init(Activity activity) {
        // init must run before getThirdLogin; calling it again replaces both entries with logins
        // bound to the new activity.
        thirdLogins.put(3, new QQLogin(activity));
        thirdLogins.put(4, new GoogleLogin(activity));
    }

    public ThirdLogin getThirdLogin(int loginType) {
        // Returns null for a type without an entry, such as 1.
        return thirdLogins.get(loginType);
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    private final LoginResult loginResult = new LoginResult() {
        @Override
        public void onLoginSuccess(int loginType, int loginWay, String openId, ThirdUserInfo thirdUserInfo) {
            // The main activity, not any login window, hosts the loading panel and the real-name
            // check.
            final Activity activity = PGCore.getInstance().getMainActivity();
            HashMap<String, Object> params = new HashMap<>();
            params.put("loginType", loginType);
            params.put("openId", openId);
            PGCore.getInstance().showLoadingPanel(activity);
            // The callback hides the panel first, on both the success and the failure path.
            PGRequest.post("/account/login", params, result -> {
                PGCore.getInstance().hideLoadingPanel(activity);
                if (!result.isSuccess()) {
                    // A server failure takes the same path as a third-party failure, with the
                    // server's code and message.
                    onLoginFail(loginType, loginWay, result.code, result.message);
                    return;
                }
                // accountId comes from the response JSON; nickname and avatar are null when no
                // ThirdUserInfo is given, as in PGCore.relogin for type 1.
                User user = new User(loginType, openId, result.json().get("accountId").getAsString(),
                        thirdUserInfo == null ? null : thirdUserInfo.nickname, thirdUserInfo == null ? null : thirdUserInfo.avatar);
                UserManager.getInstance().recordUser(user);
                // The user is made current before the real-name check so AllowLogin can report it;
                // a refusal clears it again.
                UserManager.getInstance().SetCurrentUser(user);
                AntiAddictionManager.getInstance().checkRealName(activity, user.accountId);
            });
        }

        @Override
        public void onLoginFail(int loginType, int loginWay, int errCode, String errMsg) {
            PGLog.e(TAG, "onLoginFail: loginType=" + loginType + "; errCode=" + errCode + "; " + errMsg);
            Activity activity = PGCore.getInstance().getMainActivity();
            // The toast appends errMsg directly to the login_fail string, with no separator.
            PGCommonUtil.showToast(activity, activity.getString(R.string.login_fail) + errMsg);
            PGCore.getInstance().notifyLoginFail(errCode, errMsg);
        }
    };
}
