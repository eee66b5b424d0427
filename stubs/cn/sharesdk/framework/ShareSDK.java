// Stand-in for ShareSDK's ShareSDK entry class (not served by any registry): holds the app context
// and the five platforms the app uses; nothing here contacts any service.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Context context;
    private static Platform[] platforms;

    /**
     * Keeps the application context and sets up the platforms, each without a signed-in account.
     */
    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
        platforms = new Platform[]{new Wechat(), new WechatMoments(), new SinaWeibo(), new QQ(), new QZone()};
    }

    static Context getContext() {
        return context;
    }

    /**
     * All registered platforms, in the order the share page lists them.
     */
    public static Platform[] getPlatformList() {
        return platforms;
    }

    /**
     * The platform with this NAME, or null when none is registered under it.
     */
    public static Platform getPlatform(String name) {
        for (Platform platform : platforms) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }

    /**
     * The 2.x form: sets up the SDK with the context when that has not been done yet.
     */
    public static Platform getPlatform(Context ctx, String name) {
        if (platforms == null) {
            initSDK(ctx);
        }
        return getPlatform(name);
    }

    /**
     * There is no authorize web page here, so there are no cookies to remove.
     */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
