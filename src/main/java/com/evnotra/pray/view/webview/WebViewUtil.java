/*
 * Static helpers for a WebView page. One turns a four-flag string into menu labels. One copies the
 * app's saved session cookie into the WebView's cookie store under the server's base address. One
 * hands the access token only to pages served from that same server.
 */
package com.evnotra.pray.view.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.utils.AesHelper;
import com.evnotra.pray.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * WebView 辅助方法
 */
public class WebViewUtil {

    /**
     * 右上角菜单项, 顺序与 bzWebviewBtn 的四位标志一一对应
     */
    private static final String[] MENU_ITEMS = {"分享", "刷新", "复制链接", "在浏览器打开"};

    /**
     * 按网页的按钮配置生成右上角菜单项
     *
     * @param bzWebviewBtn 四位标志, 依次为 分享、刷新、复制链接、在浏览器打开, "1" 显示, 如 "1010" → 分享、复制链接
     */
    public static String[] getItemsByWebViewOptions(String bzWebviewBtn) {
        List<String> items = new ArrayList<>(MENU_ITEMS.length);
        // Stops at the shorter of the labels and the flags, so "10" yields only 分享 and flags past
        // the fourth are ignored; any character but '1' hides its item.
        for (int i = 0; i < MENU_ITEMS.length && i < bzWebviewBtn.length(); i++) {
            if (bzWebviewBtn.charAt(i) == '1') {
                items.add(MENU_ITEMS[i]);
            }
        }
        return items.toArray(new String[items.size()]);
    }

    /**
     * 把 App 与服务器的会话 cookie ("name=value;domain=...", 由 ApiClient 加密保存) 写入 WebView,
     * 网页的请求带上同一会话; 未保存时不写
     */
    public static void insertData(Context context, WebView webView) {
        String cookie = AppPreferences.getInstance().getSessionCookieName();
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        try {
            // createInstance has to come before CookieSyncManager.getInstance below. Any failure,
            // whether in decryption or in setting the cookie, is only logged and leaves the
            // WebView without the cookie.
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().setCookie(ApiUrls.BASE_URL, AesHelper.decryptFromHex("", cookie));
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录令牌只交给本应用服务器 (与 ApiUrls.BASE_URL 同协议、主机、端口) 的页面, 其他页面得到 ""。
     * 网页在 JavaBridge 线程调用, 页面地址在主线程读取
     */
    public static String getAccessTokenForPage(Activity activity, final WebView webView) {
        FutureTask<String> pageUrl = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return webView.getUrl();
            }
        });
        // The FutureTask runs on the main thread, and get() below blocks this thread until the URL
        // has been read there.
        activity.runOnUiThread(pageUrl);
        try {
            Uri page = Uri.parse(String.valueOf(pageUrl.get()));
            Uri app = Uri.parse(ApiUrls.BASE_URL);
            if (TextUtils.equals(page.getScheme(), app.getScheme()) && TextUtils.equals(page.getHost(), app.getHost())
                    && page.getPort() == app.getPort()) {
                return AppPreferences.getInstance().getAccessToken();
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return "";
    }
}
