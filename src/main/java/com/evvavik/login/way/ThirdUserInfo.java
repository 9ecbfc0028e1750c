package com.evvavik.login.way;

/**
 * What a third party tells of its user: nickname and avatar URL.
 */
public class ThirdUserInfo {
    public final String nickname;
    public final String avatar;

    public ThirdUserInfo(String nickname, String avatar) {
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
