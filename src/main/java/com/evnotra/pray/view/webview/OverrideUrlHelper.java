package com.evnotra.pray.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.evnotra.pray.entity.ShareContent;
import com.evnotra.pray.ui.other.CommonPayActivity;
import com.evnotra.pray.ui.other.MainActivity;
import com.evnotra.pray.ui.temple.SongZiLingMiaoActivity;
import com.evnotra.pray.utils.AppPreferences;
import com.evnotra.pray.utils.JsonUtil;
import com.evnotra.pray.utils.StringUtils;
import com.orhanobut.logger.Logger;
import com.ypy.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class OverrideUrlHelper {

    private static final String SCHEME_TEL = "tel:";

    private static final String SCHEME_SINAWEBO = "sinaweibo://";

    private static final String SCHEME_HTTP = "http://";
    private static final String SCHEME_HTTPS = "https://";

    private static final String SCHEME_FKZR = "llapp://";

    /**
     * Returns true when the URL was consumed here and false for anything else, including http and
     * https, so those load normally.
     */
    public static boolean shouldOverrideUrlLoading(Context context, WebView view, String url) {
        boolean result = true;
        String urlString = StringUtils.nullToEmpty(Uri.decode(url));
        Log.d("test", "url:" + urlString);
        if (urlString.startsWith(SCHEME_SINAWEBO)) {
            openSinaWebo(context, url);
        } else if (urlString.startsWith(SCHEME_TEL)) {
            // Unlike openSinaWebo, this does not catch ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (urlString.startsWith(SCHEME_FKZR)) {
            try {
                handlerFKZR(context, urlString, view);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }  else {
            result = false;
            Logger.d("未知协议忽略,URL:" + urlString);
        }
        return result;
    }

    /**
     * Finishes the activity when the WebView has no URL or no rendered content, i.e. when nothing
     * is left to show.
     */
    private static void closeActivityIfNessary(Context context, WebView view) {
        if (view.getUrl() == null || view.getContentHeight() == 0)
            ((Activity) context).finish();
    }

    private static void openSinaWebo(Context context, String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void handlerFKZR(Context context, String url, WebView webView) throws JSONException {
        Logger.d("fkzr:" + url);
        JSONObject jsonObject = JsonUtil.parseObject(StringUtils.nullToEmpty(url.replace(SCHEME_FKZR, "")));
        if (jsonObject != null) {
            String type = jsonObject.optString("type");
            if (type.equalsIgnoreCase("postThread")) {
                handlerPostThread(context, jsonObject);
            } else if (type.equalsIgnoreCase("readThread")) {
                handlerViewPost(context, jsonObject);
            } else if (type.equalsIgnoreCase("closeWebView")) {
                // The main screen is never finished, so the app is not closed by a page inside it.
                if (!(context instanceof MainActivity)) {
                    ((Activity) context).finish();
                }
            } else if (type.equalsIgnoreCase("goToUnifiedPay")) {
                // Missing fields fall back to defaults: empty strings, and 0 for the price.
                String orderType = jsonObject.optString("orderType", "");
                int orderPrice = jsonObject.optInt("orderPrice", 0);
                String orderName = jsonObject.optString("orderName", "");
                String orderDetail = jsonObject.optString("orderDetail", "");
                String orderItems = jsonObject.optString("orderItems");
                CommonPayActivity.showPayMoneyActivity((Activity) context, orderType, orderPrice, orderName, orderDetail, orderItems);
            } else if (type.equalsIgnoreCase("goToChildTempleHome")) {
                // The tourist login is posted before MainActivity starts, so its subscribers get
                // it first.
                EventBus.getDefault().post(AppPreferences.getInstance().getLoginTourist());
                MainActivity.launch(context);
                ((Activity) context).finish();
            } else if (url.contains(ShareContent.WebType.webShare.toString()) || url.contains(ShareContent.WebType.weixinLogin.toString())) {
                // Forced to true so the replayed share shows its dialog, whatever an earlier
                // caller left in the flag.
                LocalObject.isShowShareDialog = true;
                LocalObject object = new LocalObject((Activity) context, webView, "");
                // isBase64 is true so getJson does not URL-decode a second time; the URL was
                // already decoded in shouldOverrideUrlLoading.
                object.getJson(url.replace(SCHEME_FKZR, ""), true);
            } else if (type.equalsIgnoreCase("closeWebView")) {
                ((Activity) context).finish();
            }else if (type.equalsIgnoreCase("goToChildTempleDonate")) {
                EventBus.getDefault().post(AppPreferences.getInstance().getLoginTourist());
                SongZiLingMiaoActivity.launch(context);
                ((Activity) context).finish();
            }
            else {
                Logger.d("未处理的协议 : "+url);
            }
        }
    }


    public static void handlerViewPost(Context context, JSONObject jsonObject) throws JSONException {
        boolean hasTid = jsonObject.has("tid");
        // getInt throws JSONException for a tid that is not a number, and that exception reaches
        // the catch in shouldOverrideUrlLoading.
        if (hasTid && jsonObject.getInt("tid") > 0) {
        }

    }

    private static void handlerPostThread(final Context context, JSONObject jsonObject) {

    }

}
