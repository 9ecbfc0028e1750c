package com.evvavik.login.bean;

import android.text.TextUtils;

/**
 * An account that logged in: loginType 1 phone, 3 QQ, 4 Google; openId is the phone number or
 * the third party's id; accountId is the game server's.
 */
public class User {
    public int loginType;
    public String openId;
    public String accountId;
    public String nickname;
    public String avatar;

    public User(int loginType, String openId, String accountId, String nickname, String avatar) {
        this.loginType = loginType;
        this.openId = openId;
        this.accountId = accountId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getDisplayName() {
        return TextUtils.isEmpty(nickname) ? openId : nickname;
    }
}
