/*
 * Tests the temple tab of MainActivity. openTemple logs in as a tourist, builds MainActivity and
 * waits for the post list to fill, storing controller, main and the fragment in fields that the
 * click, open and timer helpers read, so each test calls it first. The first test checks the
 * self-scrolling list, the rotating banner, the login-day count, the marquee, a post row with its
 * avatar, and the URL or screen each entry opens. The second checks that login events posted while
 * another tab is shown cause one reload when the temple returns, and that the scroll timer is
 * replaced on reload and cancelled on destroy.
 */
package com.evnotra.pray.ui.temple;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.ui.other.MainActivity;
import com.evnotra.pray.utils.AppPreferences;

import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SongZiLingMiaoIndexFragmentTest extends AppTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private SongZiLingMiaoIndexFragment temple;

    /** A new user: tourist login as the splash does it, then the main screen on its temple tab. */
    private void openTemple() throws InterruptedException {
        loginAsTourist();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The temple fragment is the first one MainActivity adds.
        temple = (SongZiLingMiaoIndexFragment) main.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> temple.lv.getCount() > 0);
    }

    private void click(View view) {
        view.performClick();
        // Idling runs work the click posted, such as the startActivity that open reads next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and names the page or screen it opens. */
    private String open(View view) {
        click(view);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Web pages are launched with a url extra; other screens are named by their class.
        return next.hasExtra("url") ? next.getStringExtra("url") : next.getComponent().getClassName();
    }

    @Test
    public void templeShowsTheServersDataAndOpensItsPages() throws Exception {
        openTemple();
        // The loading dialog shown for the request must be dismissed once the posts arrive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        // the list scrolls itself to its fourth post
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // After 3 s the list's own timer has scrolled it so that position 3 is the last visible
        // row.
        assertEquals(3, temple.lv.getLastVisiblePosition());
        // Robolectric runs an endless animation for one cycle only: three more turns of the banner
        // are driven here as Android's frames would (a turn each 3 s).
        Animation turns = temple.tvBlessInfo.getAnimation();
        Set<String> banner = new HashSet<>();
        // Each pass samples the animation at a cycle's start and 3000 ms later, ending that cycle
        // so the fragment sets the next text; t then moves 3001 ms so the next pass lands in a
        // fresh cycle. Three passes collect three banner texts.
        for (long i = 0, t = SystemClock.uptimeMillis(); i < 3; i++, t += 3001) {
            turns.getTransformation(t, new Transformation());
            turns.getTransformation(t + 3000, new Transformation());
            banner.add(temple.tvBlessInfo.getText().toString());
        }
        // Passing the set as the message shows every text seen if the check fails.
        assertTrue(banner.toString(), banner.contains("昨日捐献最高:陈美玲  88.00元") && banner.contains("头柱香:李淑芬"));
        // today's blessers (3) and the visitors, this user among them
        assertTrue(banner.toString(), banner.stream().anyMatch(s -> s.matches("今日参拜人数:([4-9]|\\d\\d+)")));
        // A fresh tourist has a one-day streak, shown over two lines.
        assertEquals("已连续\n1天", temple.tvContinueDay.getText().toString());
        assertTrue(temple.tvMarquee.getText().toString().startsWith("张丽**:愿宝宝健康出生     王**:求菩萨保佑今年顺利怀上宝宝     李**:"));

        View row = temple.lv.getAdapter().getView(0, null, temple.lv);
        assertEquals("小雨点: 我怀孕啦!", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        ImageView avatar = row.findViewById(R.id.iv_head);
        // the stub server's 40px avatar, not the 48px default
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40);
        // Tapping a post opens the web screen on that post's link.
        assertEquals("http://m.appsite.example/thread-3051-1-1.html", open(row));

        assertEquals(ApiUrls.INCENSE_URL, open(temple.rlDailyIncense));
        // The offering button reuses the incense URL with type=3 appended.
        assertEquals(ApiUrls.INCENSE_URL + "type=3", open(temple.ivShangGong));
        assertEquals(ApiUrls.BLESS_RECORD_URL, open(temple.ivBlessRecord));
        assertEquals(MeritWallActivity.class.getName(), open(temple.ivMeritBox));
    }

    /** The post list's scroll timer now, and whether a timer was cancelled. */
    private CountDownTimer scrollTimer() {
        try {
            // The private timer field holds the list's current scroll timer, which each load
            // replaces.
            Field timer = SongZiLingMiaoIndexFragment.class.getDeclaredField("timer");
            timer.setAccessible(true);
            return (CountDownTimer) timer.get(temple);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test instead of throwing a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static boolean cancelled(CountDownTimer timer) throws Exception {
        // CountDownTimer has no public way to ask whether cancel was called, so its private flag
        // is read.
        Field cancelled = CountDownTimer.class.getDeclaredField("mCancelled");
        cancelled.setAccessible(true);
        return cancelled.getBoolean(timer);
    }

    @Test
    public void loginEventsReloadTheTempleOnceWhenItIsShownAgain() throws Exception {
        openTemple();
        CountDownTimer first = scrollTimer();
        // Each load shows one loading dialog, so the count of shown dialogs counts loads.
        int loads = ShadowDialog.getShownDialogs().size();
        click(main.findViewById(R.id.rb_setting));
        // Two identical login events are posted while settings is shown; the count right after
        // proves neither reloads at once.
        EventBus.getDefault().post(AppPreferences.getInstance().getLoginTourist());
        EventBus.getDefault().post(AppPreferences.getInstance().getLoginTourist());
        assertEquals(loads, ShadowDialog.getShownDialogs().size());
        click(main.findViewById(R.id.rb_temple));
        // Back on the temple tab the two events yield exactly one reload.
        assertEquals(loads + 1, ShadowDialog.getShownDialogs().size());
        // the reloaded posts scroll by one timer only, and none once the screen is gone
        waitFor(() -> scrollTimer() != first);
        assertTrue(cancelled(first));
        click(main.findViewById(R.id.rb_setting));
        click(main.findViewById(R.id.rb_temple));
        // Switching tabs again with no new event does not reload.
        assertEquals(loads + 1, ShadowDialog.getShownDialogs().size());
        CountDownTimer second = scrollTimer();
        // Destroying the activity must cancel the timer still running.
        controller.destroy();
        assertTrue(cancelled(second));
    }
}
