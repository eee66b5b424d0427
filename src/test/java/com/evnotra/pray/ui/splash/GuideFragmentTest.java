/*
 * Drives the first-launch guide screen under Robolectric by hosting GuideFragment in
 * CommonActivity through the CLAZ extra, then reading the fragment's fields (mTabs, adapter,
 * mPager) and its child GuideImageFragment pages directly. One test taps through both pages and
 * expects the second tap to start MainActivity and finish the host. The other recreates the
 * activity and expects restoration to yield a single GuideFragment whose pictures are still bound,
 * then exercises the page-title badge. The tap helper sends a down and an up at the same point
 * with no movement, so the pager treats it as a click rather than a swipe.
 */
package com.evnotra.pray.ui.splash;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.ui.other.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GuideFragmentTest extends AppTest {

    @Test
    public void eachTapMovesOnePageOnAndTheLastOpensMain() {
        // Started as SplashActivity starts it on the first launch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra(CommonActivity.CLAZ, GuideFragment.class).putExtra("title", "");
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // The cast holds only because the CLAZ extra names GuideFragment, which the host
        // instantiates as its fragment.
        GuideFragment guide = (GuideFragment) activity.getFragment();
        assertEquals(View.GONE, guide.mTabs.getVisibility());
        // The guide has exactly two pages, one per mipmap in the array below.
        assertEquals(2, guide.adapter.getCount());
        int[] images = {R.mipmap.guide_img_01, R.mipmap.guide_img_02};
        for (int i = 0; i < 2; i++) {
            // Child fragment index i matches pager page i; the loop relies on both pages being
            // attached right after setup, so page 1 is read without scrolling.
            GuideImageFragment page = (GuideImageFragment) guide.getChildFragmentManager().getFragments().get(i);
            // getCreatedFromResId tells which resource the background drawable was inflated from.
            assertEquals(images[i], shadowOf(page.iv.getBackground()).getCreatedFromResId());
        }

        // A tap on the first page only advances the pager; nothing is started and the host stays
        // open.
        tap(guide.mPager);
        assertEquals(1, guide.mPager.getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A tap on the last page leaves the guide: MainActivity is started and the host finishes.
        tap(guide.mPager);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedGuideKeepsOneCopyItsPicturesAndClearedTips() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra(CommonActivity.CLAZ, GuideFragment.class).putExtra("title", "");
        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        // recreate tears the activity down and rebuilds it from saved state, so the host must
        // reuse the restored fragment instead of adding a second one, which the list equality
        // below checks.
        controller.recreate();
        CommonActivity activity = controller.get();
        GuideFragment guide = (GuideFragment) activity.getFragment();
        assertEquals(Arrays.asList(guide), activity.getSupportFragmentManager().getFragments());
        int[] images = {R.mipmap.guide_img_01, R.mipmap.guide_img_02};
        for (int i = 0; i < 2; i++) {
            GuideImageFragment page = (GuideImageFragment) guide.getChildFragmentManager().getFragments().get(i);
            assertEquals(images[i], shadowOf(page.iv.getBackground()).getCreatedFromResId());
        }

        // A count of 3 turns tab 0's title into "(3)"; a count of 0 clears it to an empty string.
        guide.setTitleTips(0, 3);
        assertEquals("(3)", guide.adapter.getPageTitle(0));
        guide.setTitleTips(0, 0);
        assertEquals("", guide.adapter.getPageTitle(0));
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
