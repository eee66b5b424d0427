package com.evnotra.pray.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.ui.other.MainActivity;
import com.evnotra.pray.ui.temple.SongZiLingMiaoActivity;
import com.evnotra.pray.ui.webview.WebViewFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.evnotra.pray.ui.webview.WebViewFragmentTest.browser;
import static com.evnotra.pray.ui.webview.WebViewFragmentTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = WebViewFragmentTest.Browser.class)
public class OverrideUrlHelperTest extends AppTest {

    private Activity activity;

    /** A fresh web screen follows a link of its page; what it then starts. */
    private Intent follow(String url, boolean handled) {
        // Reassigned on each call, so checks on activity after a follow apply to the screen that
        // call opened.
        activity = open(ApiUrls.BASE_URL + "page/pray");
        CustomWebView web = activity.findViewById(R.id.webview);
        assertEquals(handled, web.getClient().shouldOverrideUrlLoading(web, url));
        // Drained so that work the client posted has run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appLinksPhoneWeiboWebLinksAndNewWindows() {
        assertNull(follow("llapp://{\"type\":\"closeWebView\"}", true));
        // closeWebView starts nothing and finishes the screen.
        assertTrue(activity.isFinishing());

        // Each temple command starts its own screen and finishes this one.
        Intent next = follow("llapp://{\"type\":\"goToChildTempleHome\"}", true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        next = follow("llapp://{\"type\":\"goToChildTempleDonate\"}", true);
        assertEquals(SongZiLingMiaoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        assertEquals(Uri.parse("tel:4008001234"), follow("tel:4008001234", true).getData());
        assertEquals(Uri.parse("sinaweibo://userinfo?uid=5"), follow("sinaweibo://userinfo?uid=5", true).getData());
        // another page loads in place
        assertNull(follow(ApiUrls.BASE_URL + "page/feedback", false));
        assertFalse(activity.isFinishing());
        // a new window (the touched link) opens a new web screen
        CustomWebView web = activity.findViewById(R.id.webview);
        // The chrome client takes the address of the touched link from the browser's focused href,
        // set here as the page would set it.
        browser(web).focusedHref = ApiUrls.BASE_URL + "page/bless_record";
        web.getChromeClient().onCreateWindow(web, false, true, null);
        assertEquals(ApiUrls.BASE_URL + "page/bless_record", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // The share list entry ShareTypeSinaWeibo becomes the single SinaWeibo item of the chooser
        // dialog.
        follow("llapp://{\"type\":\"webShare\",\"title\":\"T\",\"shareList\":[\"ShareTypeSinaWeibo\"]}", true);
        assertArrayEquals(new String[]{"SinaWeibo"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());

        // the disabuse tab loads its page, which cannot close the main screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_disabuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomWebView tab = main.findViewById(R.id.webview);
        assertEquals(ApiUrls.DISABUSE_URL, shadowOf(tab).getLastLoadedUrl());
        tab.getClient().shouldOverrideUrlLoading(tab, "llapp://{\"type\":\"closeWebView\"}");
        assertFalse(main.isFinishing());
    }
}
