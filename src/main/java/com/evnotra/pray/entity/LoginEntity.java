/*
 * Third-party login result: the LoginTourist fields plus the user's avatar.
 */
package com.evnotra.pray.entity;

/**
 * 第三方登录结果: 登录用户及其头像
 */
public class LoginEntity extends LoginTourist {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
