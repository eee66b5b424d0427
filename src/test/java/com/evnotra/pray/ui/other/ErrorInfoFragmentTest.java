/*
 * Opens CommonActivity hosting ErrorInfoFragment with an error text, taps share, and inspects the
 * ShareParams the QQ platform received. The QQ entry in ShareSDK's platform list is replaced by a
 * subclass that records the params into a field before going on to share. With a writable Pictures
 * folder, the error is shared as a png picture with empty text. When the NoPicturesFolder shadow
 * points Pictures at /dev/null, the image path is empty and the text carries the error.
 */
package com.evnotra.pray.ui.other;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.ui.CommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ErrorInfoFragmentTest extends AppTest {

    /**
     * A two-line text shaped like a stack trace, compared exactly with both the screen and the
     * shared text.
     */
    private static final String ERROR = "java.lang.IllegalStateException: outer\n\tat a.B.c(B.java:1)";
    /**
     * Set by the replaced QQ platform when share is called, and read back by param.
     */
    private Platform.ShareParams shared;

    @Test
    public void showsTheErrorAndSharesItToQqAsAPicture() throws Exception {
        CommonActivity screen = openAndShare();
        assertEquals(ERROR, ((TextView) screen.findViewById(R.id.tv_error_info)).getText().toString());
        File picture = new File(param("imagePath"));
        // The picture must exist with content (length() is 0 for a missing file), and its name
        // must end with _error.png.
        assertTrue(picture.getName().endsWith("_error.png") && picture.length() > 0);
        assertEquals("", param("text"));
    }

    /**
     * Runs with NoPicturesFolder shadowing Environment, for this test only.
     */
    @Test
    @Config(shadows = NoPicturesFolder.class)
    public void sharesTheTextWhenThePictureCannotBeSaved() throws Exception {
        openAndShare();
        assertEquals("", param("imagePath"));
        assertEquals(ERROR, param("text"));
    }

    /** The screen opened with the intent CrashHandler schedules in test mode; share tapped. */
    private CommonActivity openAndShare() {
        Platform[] platforms = ShareSDK.getPlatformList();
        for (int i = 0; i < platforms.length; i++) {
            if (QQ.NAME.equals(platforms[i].getName())) {
                // Replaces the QQ slot in the returned array. The subclass's share records the
                // params first, then goes on to QQ's own sharing.
                platforms[i] = new QQ() {
                    @Override
                    public void share(ShareParams params) {
                        shared = params;
                        super.share(params);
                    }
                };
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra(CommonActivity.CLAZ, ErrorInfoFragment.class).putExtra("error", ERROR);
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Reads a ShareParams field by its name, such as imagePath or text. setAccessible allows a
     * private field to be read.
     */
    private String param(String name) throws Exception {
        Field field = Platform.ShareParams.class.getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(shared);
    }

    /** A device whose public Pictures folder is no folder, so nothing can be saved there. */
    @Implements(Environment.class)
    public static class NoPicturesFolder extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            // /dev/null is a file, not a directory, so no picture can be saved inside it.
            return new File("/dev/null");
        }
    }
}
