/*
 * Checks MainActivity's bottom tabs. Clicking a radio button adds or shows its fragment and hides
 * the others, so the fragment manager ends up holding three tabs in the order temple, page,
 * settings. The temple fragment keeps its view across switches. A pay result received by
 * MainActivity reaches the web page tab as a payResultWithType call, both while that tab is shown
 * and while settings is. A second test recreates the activity and expects only the chosen tab to
 * be visible.
 */
package com.evnotra.pray.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.ui.setting.SettingFragment;
import com.evnotra.pray.ui.temple.SongZiLingMiaoIndexFragment;
import com.evnotra.pray.ui.webview.WebViewFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void tabsAreHiddenAndShownAndResultsReachTheVisibleTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The index into getFragments follows the order the tabs were added: 0 temple, 1 page, 2
        // settings.
        Fragment temple = tab(main, 0);
        View templeView = temple.getView();

        main.findViewById(R.id.rb_disabuse).performClick();
        // Idling runs the tab switch's fragment transaction before the fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment disabuse = tab(main, 1);
        assertTrue(disabuse instanceof WebViewFragment && temple.isHidden() && !disabuse.isHidden());
        ShadowWebView page = shadowOf((WebView) disabuse.getView().findViewById(R.id.webview));

        // The pay screen the page opened answers; the visible web tab hands the result to the page.
        payAndAnswer(main, 1);
        // payStatus 1 with message x and log id o gives payResultWithType(1,'x','o').
        assertEquals("javascript:payResultWithType(1,'x','o')", page.getLastLoadedUrl());

        main.findViewById(R.id.rb_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(main, 2) instanceof SettingFragment && disabuse.isHidden());
        payAndAnswer(main, 2);
        // With settings shown and the page tab hidden, the result still reaches the page, and the
        // same call results.
        assertEquals("javascript:payResultWithType(1,'x','o')", page.getLastLoadedUrl());

        main.findViewById(R.id.rb_temple).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(temple instanceof SongZiLingMiaoIndexFragment && tab(main, 2).isHidden());
        assertFalse(temple.isHidden());
        // The same view object, so switching back shows the existing fragment instead of creating
        // its view again.
        assertSame(templeView, temple.getView());
        // Three tab switches leave exactly three fragments, with no duplicates.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void recreatedMainShowsOnlyTheChosenTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.rb_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation restores the fragments from saved state. Only the settings tab, chosen
        // before, may be visible afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
            if (!tab.isHidden()) shown.add(tab);
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof SettingFragment);
    }

    private static Fragment tab(MainActivity main, int index) {
        return main.getSupportFragmentManager().getFragments().get(index);
    }

    private static void payAndAnswer(MainActivity main, int payStatus) {
        // Starts the pay screen for a result from main. The started intent is then answered with
        // RESULT_OK, payStatus, message x and log id o, without the pay screen ever running.
        CommonPayActivity.showPayMoneyActivity(main, "1", 100, "香", "", "{}");
        Intent pay = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("extra_data", payStatus)
                .putExtra("extra_data_2", "x").putExtra("extra_data_3", "o"));
    }
}
