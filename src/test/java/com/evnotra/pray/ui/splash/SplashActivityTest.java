/*
 * Checks both routes out of the splash screen, each by advancing the main looper 1.5 s so the
 * splash's delayed step runs and then reading the Intent it started. With the first-launch flag
 * already cleared, the splash logs in as a tourist, saving a token and a nickname, and opens
 * MainActivity, whose first fragment must be the temple index. Left at its default, the flag sends
 * the splash to CommonActivity carrying GuideFragment and is cleared afterwards.
 */
package com.evnotra.pray.ui.splash;

import android.content.Intent;
import android.os.Looper;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.ui.other.MainActivity;
import com.evnotra.pray.ui.temple.SongZiLingMiaoIndexFragment;
import com.evnotra.pray.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    @Test
    public void startLogsInAsTouristThenOpensMainWithTempleTab() throws Exception {
        // Without this the splash takes the guide route, as the second test shows.
        AppPreferences.getInstance().setFirstLaunch(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The tourist login replies asynchronously, so the test polls until the token is saved.
        waitFor(() -> AppPreferences.getInstance().getAccessToken() != null);
        assertFalse(AppPreferences.getInstance().getLoginTourist().getNickname().isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The captured Intent is fed back into MainActivity so any extras the splash set reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof SongZiLingMiaoIndexFragment);
    }

    @Test
    public void firstLaunchOpensTheGuideOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideFragment.class, next.getSerializableExtra(CommonActivity.CLAZ));
        // Cleared here, so a later launch skips the guide.
        assertFalse(AppPreferences.getInstance().isFirstLaunch());
    }
}
