/*
 * Default OnWebViewCallBackListener. After each page finishes, data is inserted into the page
 * through WebViewUtil. URL overrides are left to OverrideUrlHelper, new windows open in a separate
 * web screen, and every other callback does nothing.
 */
package com.evnotra.pray.view.webview;

import android.os.Message;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.evnotra.pray.ui.CommonActivity;

/**
 * WebView回调实现
 */
public class SimpleOnWebViewCallBack implements OnWebViewCallBackListener {

    @Override
    public void onPageStarted(WebView view, String url) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs after each finished page so the data is present even after navigation or reload.
        WebViewUtil.insertData(view.getContext(),view);
    }

    @Override
    public boolean onUrlLoading( String url) {
        // false means this hook never claims a URL.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return OverrideUrlHelper.shouldOverrideUrlLoading(view.getContext(), view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }
    @Override
    public void onCreateWindow(WebView view, Message resultMsg, String url) {
        // Opens the requested URL in a new web screen instead of a child window inside this
        // WebView.
        CommonActivity.launchWebView(view.getContext(),url);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {

    }

    @Override
    public void onProgress(WebView webView, int progress) {

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(String url) {
        // null means no request is intercepted, so the WebView fetches everything itself.
        return null;
    }
}
