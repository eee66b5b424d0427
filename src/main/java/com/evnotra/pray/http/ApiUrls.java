/*
 * Builds every API and page address once, at class initialization, by appending a path to
 * BASE_URL. BASE_URL in turn is fixed from environment when the class loads. Assigning environment
 * later, or changing the saved environment, does not change any of these constants. The system
 * property and the stored environment must therefore be in place before ApiUrls is first touched.
 */
package com.evnotra.pray.http;

import com.evnotra.pray.BuildConfig;
import com.evnotra.pray.utils.AppPreferences;

/**
 * 接口及页面地址
 * 服务器地址由当前环境决定(1 office, 2 online, 3 product): 保存的环境优先, 未保存(0)时用 BuildConfig.EVN。
 * 设置了系统属性 pray.server (如 http://127.0.0.1:8080/) 时, 以它代替该环境的服务器地址。
 */
public class ApiUrls {

    /**
     * 当前环境, 切换环境后重启才生效
     */
    public static int environment = AppPreferences.getInstance().getEnvironment() != AppPreferences.ENV_DEFAULT
            ? AppPreferences.getInstance().getEnvironment() : BuildConfig.EVN;

    /**
     * The property, when present, wins over the environment's server. Either value needs a
     * trailing slash, since every path below is concatenated directly; for example BASE_URL
     * followed by "api/login/tourist".
     */
    public static final String BASE_URL = System.getProperty("pray.server", getServer(environment));

    //登录游客
    public static final String LOGIN_URL = BASE_URL + "api/login/tourist";
    //第三方登录
    public static final String LOGIN_THIRD_URL = BASE_URL + "api/login/third";
    //登录验证
    public static final String LOGIN_CHECK_URL = BASE_URL + "api/login/check";
    //用户接口
    public static final String USER_URL = BASE_URL + "api/user";
    //寺庙
    public static final String TEMPLE = BASE_URL + "api/temple";
    //功德墙
    public static final String MERIT_WALL = BASE_URL + "api/temple/virtue";
    //订单支付
    public static final String PAY_ORDER = BASE_URL + "api/order/pay";
    //微信支付预下单
    public static final String WXPAY_URL = BASE_URL + "api/pay/wxpay";

    //上香页, 后面直接拼参数
    public static final String INCENSE_URL = BASE_URL + "page/incense?";
    //祈福记录
    public static final String BLESS_RECORD_URL = BASE_URL + "page/bless_record";
    //我的功德
    public static final String PRAY_URL = BASE_URL + "page/pray";
    //意见反馈
    public static final String FEEDBACK_URL = BASE_URL + "page/feedback";
    //解惑
    public static final String DISABUSE_URL = BASE_URL + "page/disabuse";
    //分享页
    public static final String shareUrl = BASE_URL + "page/share";

    /**
     * Only 1 and 2 have their own servers. 3, the unsaved value 0 if it ever arrives, and any
     * other number all fall through to the www server.
     */
    private static String getServer(int environment) {
        switch (environment) {
            case 1:
                return "http://office.pray-app.example/";
            case 2:
                return "http://online.pray-app.example/";
            default:
                return "http://www.pray-app.example/";
        }
    }
}
