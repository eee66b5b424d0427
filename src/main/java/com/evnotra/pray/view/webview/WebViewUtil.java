package com.evnotra.pray.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.evnotra.pray.utils.AppInfoUtil;
import com.evnotra.pray.utils.AppPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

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
        for (int i = 0; i < MENU_ITEMS.length && i < bzWebviewBtn.length(); i++) {
            if (bzWebviewBtn.charAt(i) == '1') {
                items.add(MENU_ITEMS[i]);
            }
        }
        return items.toArray(new String[items.size()]);
    }

    /**
     * 向网页写入App的数据: 当前登录的 access token, 作为 window.BZToken
     * (与 window.Crazy.getBZToken() 返回的值相同, 未登录时为空字符串)
     */
    @SuppressLint("NewApi")
    public static void insertData(Context context, WebView webView) {
        String js = "window.BZToken=" + JSONObject.quote(AppPreferences.getInstance().getAccessToken()) + ";";
        if (AppInfoUtil.getSdkVersion() >= 19) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }
}
