/*
 * Robolectric tests of ShareCrazy.showShareDialog: which platforms its sheet offers for a page's
 * share list, what each picked platform is asked to share, when the caller's callbacks run, and
 * that empty content shows no sheet. Before each test the entries of ShareSDK's platform list are
 * replaced with recording platforms. A test opens the sheet, reads its items through the
 * AlertDialog shadow, clicks one by name, and checks the ShareParams recorded under that name.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.entity.ShareContent;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareCrazyTest extends AppTest {

    private Activity activity;
    /** What each platform was asked to share. */
    private final Map<String, Platform.ShareParams> shared = new HashMap<>();

    /** Puts a platform in place of each registered one that only keeps what it is asked to share. */
    @Before
    public void recordShares() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Platform[] platforms = ShareSDK.getPlatformList();
        // Each replacement keeps the name of the one it replaces, so the shared map is keyed by
        // the names the sheet shows.
        for (int i = 0; i < platforms.length; i++) {
            final String name = platforms[i].getName();
            platforms[i] = new Platform() {
                @Override
                public String getName() {
                    return name;
                }

                @Override
                public void share(ShareParams params) {
                    shared.put(name, params);
                }
            };
        }
    }

    /** Shows the page's share sheet and returns the platform names offered. */
    private String[] showPageSheet(ShareContent sample, String content) {
        ShareCrazy.showShareDialog(activity, sample.getTitle(), content, sample.getImage(), sample.getUrl(), "",
                sample.getShareList(), sample);
        // The sheet is the latest AlertDialog; its items are CharSequences, turned into Strings so
        // assertArrayEquals can compare them with literals.
        return Arrays.stream(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).map(Object::toString).toArray(String[]::new);
    }

    private void pick(String platform) {
        ShadowAlertDialog sheet = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The shadow clicks by position, so the name is looked up among the shown items; a name
        // not offered gives -1.
        sheet.clickOnItem(Arrays.asList(sheet.getItems()).indexOf(platform));
    }

    @Test
    public void pageShareListShowsOnlyItsPlatforms() {
        ShareContent page = new Gson().fromJson(ShareContent.DEFAULT_EMPTY_SHARECONTENT, ShareContent.class);
        // The default share content offers four platforms, in this order.
        assertArrayEquals(new String[]{"Wechat", "WechatMoments", "SinaWeibo", "QZone"}, showPageSheet(page, "c"));

        page.setShareList(new ArrayList<>(Arrays.asList("ShareTypeQQFriend", "ShareTypeWeixinSession", "Foo")));
        // Codes map to platforms, ShareTypeQQFriend to QQ and ShareTypeWeixinSession to Wechat,
        // and Foo is dropped; the sheet lists Wechat first although the list names QQ first.
        assertArrayEquals(new String[]{"Wechat", "QQ"}, showPageSheet(page, "c"));

        // no known code, or no list: every platform
        page.setShareList(new ArrayList<>(Arrays.asList("Foo")));
        assertEquals(5, showPageSheet(page, "c").length);
        page.setShareList(null);
        assertEquals(5, showPageSheet(page, "c").length);
    }

    @Test
    public void wechatFriendsAndMomentsGetTheirOwnContent() {
        ShareContent page = new Gson().fromJson("{\"title\":\"T\",\"url\":\"http://u/\",\"image\":\"http://i/\","
                + "\"weixinSessionContent\":\"SC\",\"weixinSessionTitle\":\"ST\",\"weixinSessionUrl\":\"http://su/\","
                + "\"weixinSessionImage\":\"http://si/\",\"weixinTimelineTitle\":\"MT\"}", ShareContent.class);
        showPageSheet(page, "C");
        pick("Wechat");
        Platform.ShareParams friends = shared.get("Wechat");
        // Friends get all four weixinSession fields in place of the content C and the page's
        // title, link and image.
        assertArrayEquals(new String[]{"SC", "ST", "http://su/", "http://si/"},
                new String[]{friends.getText(), friends.getTitle(), friends.getUrl(), friends.getImageUrl()});

        // moments keep the text; title, link and image fall back to the page's own
        showPageSheet(page, "C");
        pick("WechatMoments");
        Platform.ShareParams moments = shared.get("WechatMoments");
        assertArrayEquals(new String[]{"C", "MT", "http://u/", "http://i/"},
                new String[]{moments.getText(), moments.getTitle(), moments.getUrl(), moments.getImageUrl()});

        showPageSheet(page, "C");
        pick("QQ");
        Platform.ShareParams qq = shared.get("QQ");
        // QQ gets the content passed in and the page's own title, link and image.
        assertArrayEquals(new String[]{"C", "T", "http://u/", "http://i/"},
                new String[]{qq.getText(), qq.getTitle(), qq.getUrl(), qq.getImageUrl()});
    }

    @Test
    public void callersCustomizingAndFinishedCallbacksAreCalled() {
        boolean[] finished = {false};
        // This overload takes a customizing callback, here overwriting the title, and a finished
        // callback.
        ShareCrazy.showShareDialog(activity, "C", "http://u/", null, null,
                (platform, params) -> params.setTitle("自定义"), () -> finished[0] = true, "");
        // The finished callback has already run once the sheet is shown, before any platform is
        // picked.
        assertTrue(finished[0]);
        pick("QQ");
        // The customizing callback runs before the share: the text is still C, but the title is
        // the one it set.
        assertArrayEquals(new String[]{"C", "自定义"}, new String[]{shared.get("QQ").getText(), shared.get("QQ").getTitle()});
    }

    @Test
    public void emptyContentShowsNothing() {
        ShareCrazy.showShareDialog(activity, "T", "", "http://i/", "http://u/", "", null, new ShareContent(
                "webShare", "T", "", "http://u/", "http://i/", "", "", "", "", "", "", "", "", "", "", "", "", "", null, 0, 0));
        // No dialog was shown during this test, so the latest one is null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
