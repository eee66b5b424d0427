/*
 * Tests the web screen hosted in CommonActivity through a WebView shadow, Browser, that records
 * javascript: URLs instead of running them, answers link queries with a preset href and supplies a
 * main-looper Handler. With no real browser, load replays the callbacks of a page load into the
 * view's client and chrome client, and the tests call the JavaScript interface's getJson directly
 * to deliver the page's answers. The open helper goes through CommonActivity.launchWebView and
 * builds the activity from the Intent it started, so the screen gets the same extras as in the
 * app. The tests cover title, progress, cookie, share script and copy-link; the no-network panel;
 * and the share, refresh, browser and back actions.
 */
package com.evnotra.pray.ui.webview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.entity.ShareContent;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.view.webview.CustomWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs Browser in place of the stock WebView shadow for every WebView these tests create.
 */
@Config(shadows = WebViewFragmentTest.Browser.class)
public class WebViewFragmentTest extends AppTest {

    /** The browser's part: javascript: URLs run in the page (kept) and leave its URL; the touched link; its handler. */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        /**
         * Script bodies in the order loaded, each without its 11-character "javascript:" prefix.
         */
        public final List<String> scripts = new ArrayList<>();
        /**
         * Reported as the touched link by requestFocusNodeHref; null unless a test sets it.
         */
        public String focusedHref;

        @Implementation
        protected void loadUrl(String url) {
            // Non-script URLs go to ShadowWebView, which records them as the last loaded URL that
            // the first test checks.
            if (url.startsWith("javascript:")) scripts.add(url.substring(11)); else super.loadUrl(url);
        }

        @Implementation
        protected void requestFocusNodeHref(Message msg) {
            // The link is written into the message's data under the url key at once.
            msg.getData().putString("url", focusedHref);
        }

        @Implementation
        protected Handler getHandler() {
            // Handlers returned here post to the main looper, so their work runs when a test idles
            // it.
            return new Handler(Looper.getMainLooper());
        }
    }

    public static Browser browser(WebView web) {
        // shadowOf is typed to the stock shadow; the cast to Browser works only because the config
        // installs it.
        return (Browser) (ShadowWebView) shadowOf(web);
    }

    /** The page at url loads into history, gets its title and finishes, as the browser reports it. */
    static void load(CustomWebView web, String url) {
        // The history entry is what getUrl and the back button see later.
        browser(web).pushEntryToHistory(url);
        web.getClient().onPageStarted(web, url, null);
        // Pages opened without a custom title show this received title; the third test checks a
        // custom title wins.
        web.getChromeClient().onReceivedTitle(web, "页面");
        web.getClient().onPageFinished(web, url);
        // Idling runs work the callbacks posted, such as loading the share script.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static CommonActivity open(String url, String... customTitle) {
        // With no title argument the URL-only launcher is used; otherwise the first argument
        // becomes the title and the last parameter is null.
        if (customTitle.length == 0) {
            CommonActivity.launchWebView(RuntimeEnvironment.getApplication(), url);
        } else {
            CommonActivity.launchWebView(RuntimeEnvironment.getApplication(), url, customTitle[0], null);
        }
        // launchWebView starts from the application context, so the Intent is taken from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    private static void menu(Activity activity, int item) {
        activity.findViewById(R.id.iv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is a dialog listing its actions in lv1; positions follow the entries it shows,
        // so position 1 copies the link in the first test but reloads in the third.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv1)).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void webScreenLoadsThePageAndItsMenuCopiesTheLink() throws Exception {
        // the server's login sets the session cookie that ApiClient keeps
        loginAsTourist();
        String url = ApiUrls.BASE_URL + "page/pray";
        CommonActivity activity = open(url);
        CustomWebView web = activity.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pw).getVisibility());

        load(web, url);
        assertEquals("页面", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.pw).getVisibility());
        // The session cookie set by the tourist login is also present in CookieManager for
        // BASE_URL, as 32 hex digits.
        assertTrue(CookieManager.getInstance().getCookie(ApiUrls.BASE_URL).matches("PRAYSESSID=[0-9a-f]{32}"));
        // the page answers with its share element's content
        assertTrue(browser(web).scripts.get(0).contains("window.Crazy.getJson(document.getElementById('share').innerHTML,false)"));
        // The answer is URL-encoded JSON, as the page would pass it through the interface.
        web.getJsInterface().getJson(URLEncoder.encode("{\"type\":\"webShare\",\"bzWebviewBtn\":\"0110\"}", "UTF-8"), false);
        shadowOf(Looper.getMainLooper()).idle();
        menu(activity, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadErrorShowsTheNoNetworkPanelWhoseTapReloads() {
        String url = ApiUrls.BASE_URL + "page/pray";
        CommonActivity activity = open(url);
        CustomWebView web = activity.findViewById(R.id.webview);
        // Code -2 is WebViewClient.ERROR_HOST_LOOKUP, the error for a host name that cannot be
        // resolved.
        WebResourceError notResolved = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // a picture of the page that fails leaves the page shown
        web.getClient().onPageStarted(web, url, null);
        // A failed sub-resource (not the main frame) must not hide the page behind the panel.
        web.getClient().onReceivedError(web, request(url + "a.png", false), notResolved);
        web.getClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        View panel = activity.findViewById(R.id.ll_no_network);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pw).getVisibility());

        web.getClient().onPageStarted(web, url, null);
        // A main-frame error shows the panel, and the finished load still hides the progress bar.
        web.getClient().onReceivedError(web, request(url, true), notResolved);
        web.getClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pw).getVisibility());

        // A successful start and finish are reported on the client before the panel is tapped.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        panel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel.getVisibility());
        // the page's share script, once for each load that finished
        assertEquals(2, browser(web).scripts.size());
    }

    /**
     * The proxy answers getUrl with the parsed URL and every other method, isForMainFrame among
     * them, with the mainFrame flag.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebViewFragmentTest.class.getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    @Test
    public void menuSharesRefreshesOpensInBrowserAndBackCloses() {
        String url = ApiUrls.BASE_URL + "page/bless_record";
        CommonActivity activity = open(url, "祈福记录");
        CustomWebView web = activity.findViewById(R.id.webview);
        // Before any load the default content leaves nothing to share, so share shows the
        // try-later toast.
        web.getJsInterface().getJson(ShareContent.DEFAULT_EMPTY_SHARECONTENT, true);
        shadowOf(Looper.getMainLooper()).idle();
        menu(activity, 0);
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());

        load(web, url);
        assertEquals("祈福记录", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the share action shows the connection-failure toast; the saved
        // network is restored right after.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        menu(activity, 0);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        menu(activity, 0);
        // a page without a share element answers with the default content
        web.getJsInterface().getJson(ShareContent.DEFAULT_EMPTY_SHARECONTENT, true);
        shadowOf(Looper.getMainLooper()).idle();
        // a platform picked: the page is told the share is done
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser(web).scripts.get(browser(web).scripts.size() - 1).startsWith("setShareStatus(0,"));

        menu(activity, 1);
        // The shadow counts reload calls, so one means the menu reloaded exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        menu(activity, 3);
        // Open-in-browser starts an Intent whose data is the current page's URL.
        assertEquals(Uri.parse(url), shadowOf(activity).getNextStartedActivity().getData());
        // back: to the page before, then closes
        load(web, ApiUrls.BASE_URL + "page/pray");
        activity.findViewById(R.id.btn_back).performClick();
        // Back returns to the earlier history entry rather than finishing.
        assertEquals(url, web.getUrl());
        activity.findViewById(R.id.btn_back).performClick();
        // With no earlier page left, back finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
