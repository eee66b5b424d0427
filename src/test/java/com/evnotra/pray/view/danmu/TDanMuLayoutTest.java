/*
 * Drives TDanMuLayout with four posts and checks, second by second, which post texts are on
 * screen. idleSeconds moves the main looper on in 250 ms steps so that frames and delayed posts
 * run as time passes, and texts joins the children's tv labels in child order. The asserts show
 * posts entering one at a time, at most three children with the oldest dropped, the list wrapping
 * back to the first post, and a click starting an activity with the post's link.
 */
package com.evnotra.pray.view.danmu;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TDanMuLayoutTest extends AppTest {

    @Test
    public void showsPostsOneByOneAtMostThreeFadingCyclingAndOpensTheLink() {
        // Frames only as the clock moves: unpaused, each frame moves the clock on and the endless
        // fades never let the looper go idle.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.setupActivity(Activity.class);
        TDanMuLayout danMu = new TDanMuLayout(activity);
        activity.setContentView(danMu);
        List<DanMuInfo> posts = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            posts.add(post("帖子" + i));
        }
        danMu.addDanMu(posts);
        danMu.startDanMu();
        idleSeconds(1);
        assertEquals("帖子1", texts(danMu));
        idleSeconds(3);
        // By four seconds in, the fourth post has pushed out the first, keeping three children.
        assertEquals("帖子2,帖子3,帖子4", texts(danMu));
        idleSeconds(1);
        // One second later the list wraps to the first post and the oldest child is dropped.
        assertEquals("帖子3,帖子4,帖子1", texts(danMu));
        // Older children fade: the first child is more transparent than the second.
        assertTrue(danMu.getChildAt(0).getAlpha() < danMu.getChildAt(1).getAlpha());

        danMu.getChildAt(2).performClick();
        // The click starts an activity whose url extra is the post's getLink value.
        assertEquals("http://127.0.0.1/post/帖子1", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        danMu.stopDanMu();
        // After stopDanMu the children stay as they were.
        idleSeconds(3);
        assertEquals("帖子3,帖子4,帖子1", texts(danMu));

        // the layout leaves its screen: no more posts are added
        danMu.startDanMu();
        ((ViewGroup) danMu.getParent()).removeView(danMu);
        idleSeconds(3);
        assertEquals("帖子3,帖子4,帖子1", texts(danMu));
    }

    private static void idleSeconds(int seconds) {
        // In steps of 250 ms: one long idleFor ran fewer of the due posts here.
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private static String texts(TDanMuLayout danMu) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < danMu.getChildCount(); i++) {
            texts.add(((TextView) danMu.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        return String.join(",", texts);
    }

    private static DanMuInfo post(String text) {
        return new DanMuInfo() {
            @Override
            public String getImage() {
                return null;
            }

            @Override
            public String getText() {
                return text;
            }

            @Override
            public String getLink() {
                return "http://127.0.0.1/post/" + text;
            }
        };
    }
}
