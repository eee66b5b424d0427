/*
 * Relays page events to registered listeners: start, finish, URL-override decisions, request
 * interception and errors. An error flag, reset on each page start and set when the main page
 * fails, keeps onPageFinished from reaching listeners after a failed load. Errors come through two
 * overloads by API level, and each passes them on only on its own levels, so listeners hear each
 * failure once. Certificate errors ask the user whether to go on.
 */
package com.evnotra.pray.view.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnotra.pray.utils.ToastUtils;

import java.util.ArrayList;

/**
 * WebViewClient封装
 *
 */

public class CustomWebViewClient extends WebViewClient {
    /**
     * Static, so every instance posts to the main looper through this one handler.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public void addOnWebViewCallBackListeners(OnWebViewCallBackListener callBackListener) {
        onWebViewCallBackListeners.add(callBackListener);
    }

    private ArrayList<OnWebViewCallBackListener> onWebViewCallBackListeners =  new ArrayList<>();

    /**
     * True from a main-frame error until the next onPageStarted.
     */
    private boolean error = false;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reset so an earlier failure does not hide this page's finish.
        error = false;
        for (OnWebViewCallBackListener onWebViewCallBackListener : onWebViewCallBackListeners) {
            onWebViewCallBackListener.onPageStarted(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // WebView still calls onPageFinished after a failed main page; listeners hear it only for
        // loads without error.
        if (!error) {
            for (OnWebViewCallBackListener onWebViewCallBackListener : onWebViewCallBackListeners) {
                onWebViewCallBackListener.onPageFinished(view, url);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler sslErrorHandler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("不安全的证书");
        builder.setMessage("您正在访问一个证书无效的地址,确定要继续访问吗?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sslErrorHandler.cancel();
                ToastUtils.showToast("取消访问");
            }
        });
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sslErrorHandler.proceed();
            }
        });
        builder.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // Only the first listener is asked and its answer returned; later ones never run. With no
        // listeners, the default applies.
        for (OnWebViewCallBackListener onWebViewCallBackListener : onWebViewCallBackListeners) {
            return onWebViewCallBackListener.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Listeners are asked in order; the first non-null response is served, else the default.
        for (OnWebViewCallBackListener onWebViewCallBackListener : onWebViewCallBackListeners) {
            WebResourceResponse webResourceResponse = onWebViewCallBackListener.shouldInterceptRequest(url);
            if (webResourceResponse != null) {
                return webResourceResponse;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        // 图片、脚本等子资源失败时页面本身已加载, 只有主页面失败才算出错
        if (!request.isForMainFrame()) {
            return;
        }
        this.error = true;
        // Posted to the main looper, so listeners hear of the error after this callback returns;
        // this overload is delivered on Android M and later.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (OnWebViewCallBackListener onWebViewCallBackListener : onWebViewCallBackListeners) {
                        onWebViewCallBackListener.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                    }
                }
            }
        });
        // The base method hands main-frame errors to the older overload, whose version check then
        // keeps listeners from hearing them a second time.
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        // Set on every API level so onPageFinished is held back, even where listeners are told
        // through the newer overload.
        this.error = true;
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only before M do listeners hear errors from this overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (OnWebViewCallBackListener onWebViewCallBackListener : onWebViewCallBackListeners) {
                onWebViewCallBackListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

}
