/*
 * Exercises LoginUtil's login paths: the tourist login, then a WeChat binding requested by the
 * disabuse tab's page, and platform sign-ins that fail. Every outcome of the shared
 * OnLoginCallBack lands in results in arrival order, so the asserts read messages by position. The
 * second test overwrites index 3 of ShareSDK's platform list with a QQ subclass whose authorize
 * reports an error or a cancel, to reach the failure branches.
 */
package com.evnotra.pray.utils;

import android.app.Dialog;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.ui.other.MainActivity;
import com.evnotra.pray.view.webview.CustomWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginUtilTest extends AppTest {

    /**
     * Holds "ok" for each onSuccess and the message for each onError, in the order the callbacks
     * arrive.
     */
    private final List<String> results = new ArrayList<>();

    private final LoginUtil.OnLoginCallBack callBack = new LoginUtil.OnLoginCallBack() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onError(String msg) {
            results.add(msg);
        }
    };

    @Test
    public void pageWeixinLoginTakesTheSamePathAndReloadsThePage() throws Exception {
        // The tourist login must finish before the page opens, since the nickname read below comes
        // from it.
        LoginUtil.login(RuntimeEnvironment.getApplication(), callBack);
        waitFor(() -> !results.isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String tourist = AppPreferences.getInstance().getLoginTourist().getNickname();
        main.findViewById(R.id.rb_disabuse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomWebView page = (CustomWebView) main.findViewById(R.id.webview);
        // Baseline, so the assert below counts only the reloads caused by the binding.
        int reloads = shadowOf(page).getReloadInvocations();

        // Calls the page bridge directly, as the page's script would, with a weixinLogin request.
        page.getJsInterface().getJson("{\"type\":\"weixinLogin\"}", true);
        waitFor(() -> "绑定微信成功".equals(ShadowToast.getTextOfLatestToast()));
        // The binding replaces the stored tourist, so its nickname changes.
        assertFalse(tourist.equals(AppPreferences.getInstance().getLoginTourist().getNickname()));
        // once for the login event, once for the page's own callback
        assertEquals(reloads + 2, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void platformOrServerErrorCallsOnErrorAndDismissesTheDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = DialogUtil.createLoadingDialog(main, null);

        // no tourist login yet: the server refuses the third-party login
        LoginUtil.loginByPlatform(main, dialog, QQ.NAME, callBack);
        assertTrue(dialog.isShowing());
        waitFor(() -> !results.isEmpty());
        assertEquals("请先登录", results.get(0));
        assertFalse(dialog.isShowing());
        assertNull(AppPreferences.getInstance().getAccessToken());

        Platform[] platforms = ShareSDK.getPlatformList();
        // The lookup by QQ.NAME below then returns this subclass; authorize reports an error when
        // results holds one entry (the first retry) and a cancel after that.
        platforms[3] = new QQ() {
            private PlatformActionListener listener;

            @Override
            public void setPlatformActionListener(PlatformActionListener listener) {
                this.listener = listener;
            }

            @Override
            public void authorize() {
                if (results.size() == 1) {
                    listener.onError(this, ACTION_AUTHORIZING, new Exception());
                } else {
                    listener.onCancel(this, ACTION_AUTHORIZING);
                }
            }
        };
        // Unlike the server path above, these failures reach callBack before loginByPlatform
        // returns, as the asserts follow without waiting.
        LoginUtil.loginByPlatform(main, dialog, QQ.NAME, callBack);
        LoginUtil.loginByPlatform(main, dialog, QQ.NAME, callBack);
        assertEquals("授权失败", results.get(1));
        assertEquals("取消授权", results.get(2));
        // Each failure path also dismisses the loading dialog.
        assertFalse(dialog.isShowing());
    }
}
