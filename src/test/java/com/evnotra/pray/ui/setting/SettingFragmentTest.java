/*
 * Tests the settings tab of MainActivity after a tourist login. The helpers open the page tab
 * first, then the settings tab, and find and click a text inside the bottom sheet tagged
 * BBSBottomActionDialogFragment. The first test logs in through WeChat, which changes the nickname
 * shown and reloads the page and the temple tab. The second shares to five platforms, each
 * reported to the page through setShareStatus before the user is reloaded. The third covers
 * cancelled and failed shares, which report to the page and start no HTTP call.
 */
package com.evnotra.pray.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareCrazy;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.entity.ShareCallback;
import com.evnotra.pray.ui.other.MainActivity;
import com.evnotra.pray.utils.AppPreferences;
import com.evnotra.pray.view.webview.CustomWebView;

import java.io.IOException;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingFragmentTest extends AppTest {

    /**
     * Set by startMain, which each test calls first.
     */
    private MainActivity main;

    /** Logs in as a tourist the way the start does, then opens the main screen. */
    private void startMain() throws Exception {
        loginAsTourist();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the view of the sheet (tag BBSBottomActionDialogFragment) showing this text. */
    private void clickInSheet(String text) {
        // Idling first makes sure the sheet opened by the previous click is committed and has a
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BBSBottomActionDialogFragment");
        find(sheet.getView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Matches a TextView whose text equals the given string exactly. contentEquals compares
        // against the CharSequence directly.
        View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
        // Depth-first search over the children, stopping at the first match. It returns null when
        // nothing matches, which makes the caller's performClick throw.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void loginRowLogsInWithWechatAndEveryScreenFollows() throws Exception {
        startMain();
        // The tourist's nickname before login, compared with the one after the WeChat login.
        String tourist = AppPreferences.getInstance().getLoginTourist().getNickname();
        CustomWebView page = openPageThenSettings();
        // Baseline reload count, so the later check only needs an increase.
        int reloads = shadowOf(page).getReloadInvocations();

        main.findViewById(R.id.ll_login).performClick();
        clickInSheet("微信");
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));

        String nickname = AppPreferences.getInstance().getLoginTourist().getNickname();
        assertNotEquals(tourist, nickname);
        assertEquals(nickname, ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        // The page's web view was reloaded after login, counted from the baseline.
        assertTrue(shadowOf(page).getReloadInvocations() > reloads);
        // the temple tab reloads (its loading dialog shows) when it is shown again
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.rb_temple).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void recommendRowSharesToEachPlatformThenReloadsTheUser() throws Exception {
        startMain();
        CustomWebView page = openPageThenSettings();
        TextView donation = (TextView) main.findViewById(R.id.tv_donation);
        // Waits for the donation text from the first user load, then clears it, so the later wait
        // only succeeds once the user is reloaded.
        waitFor(() -> donation.length() > 0);
        donation.setText("");

        String[] titles = {"微信好友", "朋友圈", "新浪微博", "QQ好友", "QQ空间"};
        // The expected platform code in each success report. WeChat friends and moments have their
        // own constants, and the other three platforms report 0.
        int[] codes = {ShareCallback.PLANTFORM_WECHAT, ShareCallback.PLANTFORM_WECHAT_MOMENTS, 0, 0, 0};
        for (int i = 0; i < titles.length; i++) {
            main.findViewById(R.id.ll_recommend_to_friend).performClick();
            clickInSheet(titles[i]);
            // setShareStatus(0, code) is the success report for the platform just chosen.
            assertEquals("javascript:setShareStatus(0," + codes[i] + ")", shadowOf(page).getLastLoadedUrl());
        }
        // the user is reloaded after the PUT: today's share is done
        waitFor(() -> donation.length() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_complete).getVisibility());
    }

    @Test
    public void cancelledOrFailedShareTellsThePageAndPutsNothing() throws Exception {
        startMain();
        CustomWebView page = openPageThenSettings();
        // Reaches ApiClient's OkHttp client by reflection (getInstance with a Context, then
        // getClient) and takes its dispatcher, so calls can be counted.
        Dispatcher http = ((OkHttpClient) ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(
                Class.forName("com.evnotra.pray.http.ApiClient"), "getInstance",
                ReflectionHelpers.ClassParameter.from(Context.class, main)), "getClient")).dispatcher();
        // Lets the calls started by login and by opening the tabs finish, so the zero count below
        // refers only to the share events.
        waitFor(() -> http.runningCallsCount() == 0);
        // Calls the listener directly with real platform objects, with no sharing UI involved.
        ShareCrazy.MixedPlatformActionListener listener = new ShareCrazy.MixedPlatformActionListener();

        listener.onCancel(ShareSDK.getPlatform(Wechat.NAME), Platform.ACTION_SHARE);
        // The first argument is the outcome: 2 for cancel here, 1 for the error below, 0 for the
        // successes in the other test. The second is the platform's code.
        assertEquals("javascript:setShareStatus(2,2)", shadowOf(page).getLastLoadedUrl());
        listener.onError(ShareSDK.getPlatform(WechatMoments.NAME), Platform.ACTION_SHARE, new IOException());
        assertEquals("javascript:setShareStatus(1,3)", shadowOf(page).getLastLoadedUrl());
        // a PUT would have been sent at once, on the event
        assertEquals(0, http.runningCallsCount() + http.queuedCallsCount());
        // The error toast is posted to the main looper, so idle before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享出错: IOException", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the page tab (so its web screen listens), then the settings tab; returns the page's web view. */
    private CustomWebView openPageThenSettings() {
        main.findViewById(R.id.rb_disabuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomWebView page = (CustomWebView) main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.webview);
        main.findViewById(R.id.rb_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
