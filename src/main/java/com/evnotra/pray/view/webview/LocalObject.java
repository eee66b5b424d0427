package com.evnotra.pray.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.sharesdk.onekeyshare.ShareCrazy;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnotra.pray.entity.ShareContent;
import com.evnotra.pray.utils.DialogUtil;
import com.evnotra.pray.utils.LoginUtil;
import com.evnotra.pray.utils.ToastUtils;
import com.google.gson.Gson;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Description:  处理webView 分享问题 添加JavascriptInterface 注解
 */
@SuppressLint("JavascriptInterface")
public class LocalObject {
    /**
     * May be a plain WebView; the scroll methods check its type with checkWebView before casting.
     */
    private android.webkit.WebView mWebView;
    public static final String TAG = "LocalObject";
    private Activity mActivity;
    /**
     * Passed unchanged to ShareCrazy.showShareDialog as its sixth argument.
     */
    private String umengKey;

    /**
     * Static and separate from JavascriptInterFace's flag of the same name; OverrideUrlHelper sets
     * it to true before each share it replays.
     */
    public static boolean isShowShareDialog = true;

    public LocalObject(Activity mActivity, android.webkit.WebView webView, String umengKey) {
        super();
        this.mActivity = mActivity;
        this.umengKey = umengKey;
        this.mWebView = webView;
    }

    @JavascriptInterface
    public void getJson(String json, boolean isBase64) {
        try {

            // Payloads not marked isBase64 are URL-decoded; OverrideUrlHelper passes true because
            // it has already decoded the URL.
            if (!isBase64) {
                json = URLDecoder.decode(json, "UTF-8");
            }
            if (!TextUtils.isEmpty(json)) {
                final ShareContent content = new Gson().fromJson(json, ShareContent.class);
                // Posted before branching, so listeners receive every parsed payload, including
                // login requests.
                EventBus.getDefault().post(content);
                // 网页在 JavaBridge 线程调用本方法, 加载框和对话框只能在主线程创建
                if (content.getWeixinLogin() == 1 || content.getType().equals(ShareContent.WebType.weixinLogin.toString()))
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkOauth(content);
                        }
                    });
                else {
                    shareAction(content);
                }
                if (content.getDebug() == 1) {
                    // Copied into a final local because json is reassigned above and so cannot be
                    // captured by the Runnable.
                    final String message = json;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new android.app.AlertDialog.Builder(mActivity)
                                    .setTitle(content.getTitle())
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .setCancelable(false)
                                    .create().show();
                        }
                    });
                }
            } else {
                ToastUtils.showToast("分享出错，请刷新后再试 ");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 调起微信授权登录,成功后刷新页面
    private void checkOauth(ShareContent content) {
        // Runs on the UI thread because the loading dialog is created here before LoginUtil starts
        // the WeChat login.
        LoginUtil.loginByPlatform(mActivity,DialogUtil.createLoadingDialog(mActivity, null),
                Wechat.NAME, new LoginUtil.OnLoginCallBack() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast("绑定微信成功");
                        if(mWebView!=null){
                            mWebView.reload();
                        }
                    }

                    @Override
                    public void onError(String str) {
                        ToastUtils.showToast(str);
                    }
                });
    }

    /**
     * Fields left empty by the page fall back to the page title, the title followed by the URL, a
     * fixed default image, and the page URL.
     */
    private void shareAction(final ShareContent mContent) {
        if (isShowShareDialog)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareCrazy.showShareDialog(mActivity, TextUtils.isEmpty(mContent.getTitle()) ? mWebView.getTitle() : mContent.getTitle(),
                            TextUtils.isEmpty(mContent.getContent()) ? mWebView.getTitle() + mWebView.getUrl() : mContent.getContent(),
                            TextUtils.isEmpty(mContent.getImage()) ? "http://img.example/sys/2017/07/28/4cb9a0512276de373f484a88866e6eaf108375.jpg" : mContent.getImage(),
                            TextUtils.isEmpty(mContent.getUrl()) ? mWebView.getUrl() : mContent.getUrl(), umengKey,
                            mContent.getShareList(), mContent);
                }
            });

    }

    @JavascriptInterface
    public String getBZToken() {
        // Returned synchronously to the script that calls it.
        return WebViewUtil.getAccessTokenForPage(mActivity, mWebView);
    }


    @JavascriptInterface
    public void closeTouch() {
        // On a plain WebView this call does nothing.
        if (checkWebView()) {
            ((CustomWebView) mWebView).setCanScrollHor(true);
        }
    }

    @JavascriptInterface
    public void openTouch() {
        if (checkWebView()) {
            ((CustomWebView) mWebView).setCanScrollHor(false);
        }
    }

    private boolean checkWebView() {
        // instanceof is already false for null, so the null test adds no case of its own.
        return mWebView != null && mWebView instanceof CustomWebView;
    }
}
