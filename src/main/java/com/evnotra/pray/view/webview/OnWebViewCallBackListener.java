/*
 * Callbacks for page lifecycle, navigation, errors, new windows, title, progress and request
 * interception, so a screen can react to its WebView. SimpleOnWebViewCallBack gives default
 * implementations.
 */
package com.evnotra.pray.view.webview;

import android.os.Message;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface OnWebViewCallBackListener {
    void onPageStarted(WebView view, String url);

    void onPageFinished(WebView view, String url);

    /**
     * Takes only the URL, unlike shouldOverrideUrlLoading below, which also receives the view.
     */
    boolean onUrlLoading(String url);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onReceivedError(WebView view, int errorCode,
                         String description, String failingUrl);

    void onCreateWindow(WebView view, Message resultMsg, String url);

    void onReceivedTitle(final WebView view, final String title);

    void onProgress(WebView webView, int progress);

    /**
     * Returning null lets the WebView load the resource itself.
     */
    WebResourceResponse shouldInterceptRequest(String url);
}
