/*
 * Reports a login's outcome, tagged with its loginType and loginWay.
 */
package com.evvavik.login.way;

public interface LoginResult {
    void onLoginSuccess(int loginType, int loginWay, String openId, ThirdUserInfo thirdUserInfo);

    void onLoginFail(int loginType, int loginWay, int errCode, String errMsg);
}
