/*
 * Builds the User-Agent as "bz-pray-android-<version> <system info> BZChannelNo-<channel>
 * <nickName>", with nickName first passed through StringUtils.nullToEmpty. ApiClient builds it
 * once when its interceptor is created, so the value stays fixed for that client.
 */
package com.evnotra.pray.http;

import android.content.Context;

import com.evnotra.pray.utils.AppInfoUtil;
import com.evnotra.pray.utils.StringUtils;

/**
 * http请求时的User-Agent
 */

public final class UserAgentFactory {

    public static String buildUserAgent(Context context, String nickName) {
        StringBuilder sb = new StringBuilder();
        nickName = StringUtils.nullToEmpty(nickName);
        sb.append("bz-pray-android-").append(AppInfoUtil.getVersionName(context))
                .append(" ")
                .append(AppInfoUtil.getSystemInfo())
                .append(" ")
                .append("BZChannelNo-").append(AppInfoUtil.getChannel(context))
                .append(" ").append(nickName);
        return sb.toString();
    }
}
