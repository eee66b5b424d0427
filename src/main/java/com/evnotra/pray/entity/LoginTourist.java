/*
 * Holds the access token and nickname returned by the tourist login; LoginEntity extends it with
 * the avatar for third-party login.
 */
package com.evnotra.pray.entity;

/**
 * 当前登录用户(游客或第三方登录), 保存在 AppPreferences 中; 登录成功后也作为事件发出
 */
public class LoginTourist implements JsonTag {

    private String access_token;
    private String nickname;

    public String getAccess_token() {
        return access_token;
    }

    public String getNickname() {
        return nickname;
    }
}
