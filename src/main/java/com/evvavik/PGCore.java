/*
 * A singleton at the center of the SDK. init stores the game's activity and callback and
 * initializes UserManager and LoginManager; it must run before any other method. login, autoLogin,
 * openUserCenter and openPolicy start the SDK's activities from the main activity. A login ends in
 * LoginManager and AntiAddictionManager, which call back notifyLoginSuccess or notifyLoginFail
 * here. These notify methods and logout reach the game only through the stored SDKCallback, and
 * the login window held through setLoginActivity is closed on success.
 */
package com.evvavik;

import android.app.Activity;
import android.content.Intent;

import com.evvavik.login.LoginManager;
import com.evvavik.login.bean.User;
import com.evvavik.login.model.UserManager;
import com.evvavik.login.ui.LoginActivity;
import com.evvavik.login.ui.PolicyActivity;
import com.evvavik.login.ui.UserCenterActivity;
import com.evvavik.login.ui.fragment.InputPhoneFragment;
import com.evvavik.login.ui.fragment.UserListFragment;
import com.evvavik.login.ui.other.LoadingDialog;
import com.evvavik.login.way.ProxyLoginActivity;
import com.evvavik.login.way.ThirdLogin;
import com.evvavik.util.PGLog;
import com.google.gson.Gson;

/**
 * The SDK's core: holds the game's activity, opens the login and user center windows and reports
 * login, login failure and logout to the game through its SDKCallback.
 */
public class PGCore {
    private static final String TAG = "---PGCore";
    private static final PGCore ourInstance = new PGCore();

    /** What the game hears from the SDK. */
    public interface SDKCallback {
        void onLoginSuccess(String user);

        void onLoginFail(int code, String msg);

        void onLogout();
    }

    private Activity mainActivity;
    private SDKCallback sdkCallback;
    private LoginActivity loginActivity;
    private UserCenterActivity userCenterActivity;
    private LoadingDialog loadingDialog;
    /**
     * Starts at 100, the value logout resets to; notifyLoginSuccess sets 102.
     */
    private int currentStage = 100;

    public static PGCore getInstance() {
        return ourInstance;
    }

    private PGCore() {
    }

    public void init(Activity activity, SDKCallback callback) {
        mainActivity = activity;
        sdkCallback = callback;
        UserManager.getInstance().init(activity.getApplicationContext());
        LoginManager.getInstance().init(activity);
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * Pixel sizes come from the main activity's display metrics, so init must have run.
     */
    public int getScreenHeightInPx() {
        return mainActivity.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidthInPx() {
        return mainActivity.getResources().getDisplayMetrics().widthPixels;
    }

    public void setLoginActivity(LoginActivity activity) {
        loginActivity = activity;
    }

    public void setUserCenterActivity(UserCenterActivity activity) {
        userCenterActivity = activity;
    }

    public int getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(int stage) {
        PGLog.d("setCurrentStage " + stage);
        currentStage = stage;
    }

    /** Opens the login window: the recorded users when there are any, else the phone login. */
    public void login() {
        Intent intent = new Intent(mainActivity, LoginActivity.class);
        // The fragment extra carries a class name: InputPhoneFragment when no users are recorded,
        // UserListFragment otherwise.
        intent.putExtra("fragment", (UserManager.getInstance().getUsers().isEmpty() ? InputPhoneFragment.class : UserListFragment.class).getName());
        mainActivity.startActivity(intent);
    }

    public boolean canAutoLogin() {
        return !UserManager.getInstance().getUsers().isEmpty();
    }

    /** Logs the last recorded user in again; third-party users through their own login. */
    public void autoLogin() {
        // Takes index 0 of getUsers, so the list must not be empty; canAutoLogin checks exactly
        // that.
        relogin(mainActivity, UserManager.getInstance().getUsers().get(0));
    }

    public void relogin(Activity activity, User user) {
        // Login type 1 skips the third-party step. The login result is called directly with way 2,
        // the stored openId and no ThirdUserInfo, so the new User gets a null nickname and avatar.
        if (user.loginType == 1) {
            LoginManager.getInstance().getLoginResult().onLoginSuccess(1, 2, user.openId, null);
            return;
        }
        // Any other type goes through ProxyLoginActivity, with its type, way 2 and openId as
        // extras.
        Intent intent = new Intent(activity, ProxyLoginActivity.class);
        intent.putExtra("LoginType", user.loginType);
        intent.putExtra("LoginWay", 2);
        intent.putExtra("OpenId", user.openId);
        activity.startActivity(intent);
    }

    public void openUserCenter() {
        // Without a current user the window is not opened, and the game is not told.
        if (UserManager.getInstance().getCurrentUser() == null) {
            PGLog.e(TAG, "openUserCenter: no user logged in");
            return;
        }
        mainActivity.startActivity(new Intent(mainActivity, UserCenterActivity.class));
    }

    /**
     * title1, title2 and url are string resource ids; they are resolved here and sent as strings
     * under PolicyActivity's keys.
     */
    public void openPolicy(Activity activity, int title1, int title2, int url) {
        Intent intent = new Intent(activity, PolicyActivity.class);
        intent.putExtra(PolicyActivity.POLICY_TITLE1, activity.getString(title1));
        intent.putExtra(PolicyActivity.POLICY_TITLE2, activity.getString(title2));
        intent.putExtra(PolicyActivity.POLICY_CONTENT_URL, activity.getString(url));
        activity.startActivity(intent);
    }

    /** The login is complete: the game hears the user and the login window closes with stage 102. */
    public void notifyLoginSuccess(User user) {
        // The stage is set before the callback, so anything the game's handler calls already sees
        // 102.
        setCurrentStage(102);
        sdkCallback.onLoginSuccess(new Gson().toJson(user));
        // Only a held login window is finished, and the reference is then dropped so a later
        // success does not finish it again.
        if (loginActivity != null) {
            loginActivity.finishActivity();
            loginActivity = null;
        }
    }

    public void notifyLoginFail(int code, String msg) {
        sdkCallback.onLoginFail(code, msg);
    }

    public void notifyLogout() {
        sdkCallback.onLogout();
    }

    /** Signs the current user out of the SDK and of its third party. */
    public void logout() {
        User user = UserManager.getInstance().getCurrentUser();
        // When there is no current user, or the type has no registered ThirdLogin (type 1, for
        // example), only the SDK-side sign-out runs.
        ThirdLogin thirdLogin = user == null ? null : LoginManager.getInstance().getThirdLogin(user.loginType);
        if (thirdLogin != null) {
            thirdLogin.logout(mainActivity);
        }
        // The current user is cleared and the stage reset to 100 before the game is notified.
        UserManager.getInstance().SetCurrentUser(null);
        setCurrentStage(100);
        notifyLogout();
    }

    /** Closes the game's task, and with it every SDK window. */
    public void exitGame() {
        mainActivity.finishAndRemoveTask();
    }

    /**
     * Any dialog already shown is dismissed first, so at most one loading dialog exists; the new
     * one is shown on the given activity.
     */
    public void showLoadingPanel(Activity activity) {
        hideLoadingPanel(activity);
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog is held; otherwise the held dialog is dismissed, whichever
     * activity shows it.
     */
    public void hideLoadingPanel(Activity activity) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
