/*
 * A web view preset with JavaScript, DOM storage, database, caching, zoom, multiple windows and
 * mixed content, with a custom user agent and its own client and chrome client. Callers attach
 * listeners to both clients at once through addOnWebViewCallBackListener. Each load or reload
 * first sets the cache mode from connectivity: the network normally, cached copies first when
 * offline. Long press offers to save an image, back steps through history, and downloads go to an
 * external app.
 */
package com.evnotra.pray.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evnotra.pray.http.UserAgentFactory;
import com.evnotra.pray.utils.NetworkUtil;

import java.util.Map;

/**
 * WebView封装
 *
 */

public class CustomWebView extends WebView {
    private JavascriptInterFace jsInterface;
    private CustomWebViewClient client;
    private CustomWebChromeClient chromeClient;

    private boolean canScrollHor = false;

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        initEvent();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initEvent();
    }

    public CustomWebView(Context context) {
        super(context);
        init();
        initEvent();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void init() {

        WebSettings settings = getSettings();
        // Lets scripts call window.open without a user gesture; with multiple windows on, such
        // calls reach the chrome client's onCreateWindow.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        settings.setDatabaseEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        // With this on, new-window links call CustomWebChromeClient.onCreateWindow instead of
        // loading in place.
        settings.setSupportMultipleWindows(true);

        setLongClickable(true);
        setScrollbarFadingEnabled(true); // 设置滚动条的模式
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setDrawingCacheEnabled(true);

        settings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, plain-HTTP subresources also load inside HTTPS pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Runs after the other settings and builds on the WebView's current default agent string.
        setUserAgentString(settings);

        // Both clients are kept in fields so addOnWebViewCallBackListener can reach them later.
        client = new CustomWebViewClient();
        setWebViewClient(client);

        chromeClient = new CustomWebChromeClient();
        setWebChromeClient(chromeClient);

        jsInterface = new JavascriptInterFace(this);
        // Page scripts reach this object as window.Crazy.
        addJavascriptInterface(jsInterface, "Crazy");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }

    }

    public JavascriptInterFace getJsInterface() {
        return jsInterface;
    }

    public void setUserAgentString(WebSettings settings) {
        // The default agent string is passed in so UserAgentFactory can build on it.
        settings.setUserAgentString(UserAgentFactory.buildUserAgent(getContext(), settings.getUserAgentString()));
    }

    /**
     * One listener gets page, error, override and intercept events from the view client, and
     * progress, title and new-window events from the chrome client.
     */
    public void addOnWebViewCallBackListener(OnWebViewCallBackListener listener) {
        client.addOnWebViewCallBackListeners(listener);
        chromeClient.addOnWebViewCallBackListeners(listener);
    }

    private void initEvent() {
        //长按保存图片
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false lets the default long-click handling continue after the dialog
                // is offered.
                PicUtil.showSaveImageDialog(CustomWebView.this);
                return false;
            }
        });

        //监听返回键
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the back key-down while history exists; other keys and key-up
                // events fall through, so the host screen handles back once history runs out.
                if (canGoBack() && keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    goBack();
                    return true;
                }
                return false;
            }
        });

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, final String userAgent, final String contentDisposition,
                                        final String mimetype, final long contentLength) {
                // Every download is handed to an ACTION_VIEW intent; the agent, type and length
                // are ignored, and startActivity throws ActivityNotFoundException if no app takes
                // the URL.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void reload() {
        // Online reloads use normal caching; offline, cached copies are used even when stale,
        // before trying the network.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        super.reload();
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        // Logs each URL, then picks the cache mode as the other load methods do.
        com.orhanobut.logger.Logger.d("customwebview--loadUrl()",url);
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        super.loadUrl(url);
    }

    public void setCanScrollHor(boolean canScrollHor) {
        this.canScrollHor = canScrollHor;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // When canScrollHor is set, horizontal scrolling is reported as possible both ways
        // whatever the content, so parent views such as pagers leave horizontal drags to the page.
        return canScrollHor || super.canScrollHorizontally(direction);
    }

    public CustomWebViewClient getClient() {
        return client;
    }

    /**
     * Only replaces the field; the client installed on the view by init stays in use, and later
     * listeners go to the new object.
     */
    public void setClient(CustomWebViewClient client) {
        this.client = client;
    }

    public CustomWebChromeClient getChromeClient() {
        return chromeClient;
    }

    /**
     * Only replaces the field; the chrome client installed by init keeps receiving page events.
     */
    public void setChromeClient(CustomWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }
}
