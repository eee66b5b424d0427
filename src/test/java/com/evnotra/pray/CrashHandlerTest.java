/*
 * Drives the uncaught-exception handler the app installs. A crash writes a report to the external
 * Crash folder and removes the oldest file so that five are kept. It also shows a toast, kills the
 * process and exits with status 1. A second step calls the private showErrorActivity through
 * reflection and checks that the alarm it schedules opens ErrorInfoFragment with the stack trace.
 */
package com.evnotra.pray;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;

import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.ui.other.ErrorInfoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

import static com.evnotra.pray.ui.other.SwichEnvironmentFragmentTest.exitStatusOf;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CrashHandlerTest extends AppTest {

    @Test
    public void uncaughtExceptionIsReportedFiveKeptAndTheProcessEnds() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir("Crash");
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 5; i++) {
            // The five old reports share a date and differ only in their trailing millisecond
            // time; the one at now minus 5000 is the oldest.
            assertTrue(new File(dir, "crash-2000-01-01-00-00-00-" + (now - i * 1000) + ".txt").createNewFile());
        }
        Throwable crash = new IllegalStateException("outer", new IOException("inner"));
        // What the JVM does with an exception nothing catches.
        assertEquals(1, exitStatusOf(() -> Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash)));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The toast may be posted later, so waitFor runs the main looper until it is the latest
        // one.
        waitFor(() -> "很抱歉,程序出现异常,即将退出".equals(ShadowToast.getTextOfLatestToast()));

        String[] names = dir.list();
        // Five files: the four newer old files plus the new report.
        assertEquals(5, names.length);
        assertFalse(Arrays.asList(names).contains("crash-2000-01-01-00-00-00-" + (now - 5000) + ".txt"));
        File report = Arrays.stream(dir.listFiles()).filter(f -> !f.getName().startsWith("crash-2000")).findFirst().get();
        // The new name has six date-and-time fields and a 13-digit millisecond time.
        assertTrue(report.getName().matches("crash-\\d{4}(-\\d\\d){5}-\\d{13}\\.txt"));
        String text = new String(Files.readAllBytes(report.toPath()));
        assertTrue(text.contains("versionName=1.0.0\r\n"));
        // Device fields such as MODEL come before the stack trace, and the trace includes its
        // cause.
        assertTrue(text.indexOf("MODEL=") < text.indexOf("java.lang.IllegalStateException: outer"));
        assertTrue(text.contains("Caused by: java.io.IOException: inner"));

        // Test mode (FragmentUtils.isTestMode() is false in the app) schedules the error screen.
        Method showError = CrashHandler.class.getDeclaredMethod("showErrorActivity", Throwable.class);
        showError.setAccessible(true);
        showError.invoke(CrashHandler.getInstance(), crash);
        // The alarm's operation is a PendingIntent, and its shadow gives back the Intent it was
        // made from.
        Intent error = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(ErrorInfoFragment.class, error.getSerializableExtra(CommonActivity.CLAZ));
        assertTrue(error.getStringExtra("error").startsWith("java.lang.IllegalStateException: outer"));
    }
}
