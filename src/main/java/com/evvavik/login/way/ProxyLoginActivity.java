/*
 * Runs one third-party login in its own activity. It reads the login type, way and openId from the
 * launching intent, looks up the matching ThirdLogin in LoginManager and starts it with this
 * activity as host. A local LoginResult handles every outcome on the UI thread: it hides the
 * loading panel, finishes this activity and passes the result to LoginManager's own LoginResult.
 * Activity results that arrive here go to the ThirdLogin that was started, so SDK flows that
 * answer through onActivityResult can complete.
 */
package com.evvavik.login.way;

import android.content.Intent;
import android.os.Bundle;

import com.evvavik.PGCore;
import com.evvavik.base.BaseActivity;
import com.evvavik.login.LoginManager;
import com.evvavik.util.PGLog;

public class ProxyLoginActivity extends BaseActivity {
    private LoginResult loginResult;
    private ThirdLogin curThirdLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PGCore.getInstance().showLoadingPanel(this);
        // Built before any check so the early failures below close the activity and reach
        // LoginManager the same way a provider's answer does.
        loginResult = new LoginResult() {
            @Override
            public void onLoginSuccess(final int loginType, final int loginWay, final String openId, final ThirdUserInfo thirdUserInfo) {
                // Providers may call back from another thread, so the panel and finish calls are
                // moved to the UI thread.
                ProxyLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PGCore.getInstance().hideLoadingPanel(ProxyLoginActivity.this);
                        // The proxy is finished before the outer listener is told, in both success
                        // and failure.
                        finish();
                        LoginManager.getInstance().getLoginResult().onLoginSuccess(loginType, loginWay, openId, thirdUserInfo);
                    }
                });
            }

            @Override
            public void onLoginFail(final int loginType, final int loginWay, final int errCode, final String errMsg) {
                ProxyLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PGCore.getInstance().hideLoadingPanel(ProxyLoginActivity.this);
                        finish();
                        LoginManager.getInstance().getLoginResult().onLoginFail(loginType, loginWay, errCode, errMsg);
                    }
                });
            }
        };

        Intent intent = getIntent();
        int loginType = intent.getIntExtra("LoginType", -1);
        // A missing LoginWay defaults to 1, while a missing LoginType falls to -1 and is rejected
        // just below with code 10001.
        int loginWay = intent.getIntExtra("LoginWay", 1);

        if (loginType == -1) {
            loginResult.onLoginFail(loginType, loginWay, 10001, "LoginType Not Find");
            return;
        }

        String openId = intent.getStringExtra("OpenId");

        launchLogin(loginType, loginWay, openId);
    }

    private void launchLogin(int loginType, int loginWay, String openId) {
        PGLog.d("launchLogin:loginType="+loginType+"; loginWay="+loginWay+"; openId="+openId);
        // A type with no registered provider ends the login with code 10002.
        ThirdLogin tl = LoginManager.getInstance().getThirdLogin(loginType);
        if (tl == null) {
            loginResult.onLoginFail(loginType, loginWay, 10002, "ThirdLogin Not Find");
            return;
        }
        // Kept so onActivityResult can reach the running provider; it stays null when lookup
        // fails, and results are then dropped.
        curThirdLogin = tl;
        tl.startLogin(this, loginWay, openId, loginResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PGLog.d("ProxyLoginActivity onActivityResult:requestCode=" + requestCode + "; resultCode=" + resultCode + "; data=" + data);
        if (curThirdLogin != null) {
            curThirdLogin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
