/*
 * Follows the environment switch. SwichEnvironmentFragment is opened in CommonActivity, and
 * tapping the office row stores environment 1, clears the user icon, keeps the first-launch flag
 * and wipes the cache entry. After a toast, advancing 500 ms asks to exit with status 1 and leaves
 * a SplashActivity alarm scheduled. exitStatusOf refuses System.exit with a SecurityManager so the
 * test JVM survives, and reports the code it was given. A private class loader then loads fresh
 * copies of ApiUrls and FragmentUtils, so their static values are computed again from the stored
 * environment.
 */
package com.evnotra.pray.ui.other;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.R;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.ui.splash.SplashActivity;
import com.evnotra.pray.utils.AppPreferences;
import com.evnotra.pray.utils.CacheManager;
import com.evnotra.pray.utils.FragmentUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SwichEnvironmentFragmentTest extends AppTest {

    @Test
    public void officeIsStoredDataWipedRestartScheduledProcessEndedAndFollowedAfter() throws Exception {
        // Seeds state that the switch treats differently: first launch off must survive, the icon
        // must be emptied, and the cached json must be deleted.
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setFirstLaunch(false);
        prefs.saveUserIcon("icon");
        CacheManager.getCacheDao().saveJson("temple", "{}");
        Application app = RuntimeEnvironment.getApplication();
        // As the settings' environment row opens it, from its screen.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        CommonActivity.launch(settings, SwichEnvironmentFragment.class, "切换环境");
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("切换环境", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        screen.findViewById(R.id.tv_office).performClick();
        assertEquals(1, prefs.getEnvironment());
        assertEquals("", prefs.getUserIcon());
        assertFalse(prefs.isFirstLaunch());
        // The cache entry may disappear only later, so poll until getJson returns null.
        waitFor(() -> CacheManager.getCacheDao().getJson("temple") == null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("切换到office,系统即将重启", ShadowToast.getTextOfLatestToast());

        // Advancing the looper 500 ms runs the delayed exit. The exit is refused, and its status 1
        // is returned.
        assertEquals(1, exitStatusOf(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()) && screen.isFinishing());
        ShadowAlarmManager.ScheduledAlarm restart =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // A trigger time of 0 is already in the past, so the restart alarm is due at once.
        assertEquals(0, restart.triggerAtTime);
        assertEquals(SplashActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());

        // The new process (without the tests' server override) follows the stored environment.
        String server = System.clearProperty("pray.server");
        // With pray.server cleared, the fresh classes read the stored environment. The finally
        // block puts the property back even when the assertion fails.
        try {
            assertArrayEquals(new Object[]{"http://office.pray-app.example/", "office"}, loadedAfresh());
        } finally {
            System.setProperty("pray.server", server);
        }
    }

    /** ApiUrls.BASE_URL and FragmentUtils.getEnvironmentName() as a new process loads them. */
    private static Object[] loadedAfresh() throws Exception {
        // The loader that defined the current copies. Every class except the two listed is
        // delegated to it.
        ClassLoader parent = ApiUrls.class.getClassLoader();
        List<String> fresh = Arrays.asList(ApiUrls.class.getName(), FragmentUtils.class.getName());
        ClassLoader loader = new ClassLoader(parent) {
            @Override
            protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Other classes keep their shared copies, so the AppPreferences seen by the fresh
                // classes is the same class the test wrote through.
                if (!fresh.contains(name)) {
                    return super.loadClass(name, resolve);
                } else if (findLoadedClass(name) != null) {
                    return findLoadedClass(name);
                }
                // Reads the .class bytes from the parent's resources and defines them in this
                // loader, so each class's static initializers run again.
                try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] bytes = in.readAllBytes();
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        // Reads BASE_URL as a public static field and calls getEnvironmentName as a static method,
        // both on the fresh copies.
        return new Object[]{loader.loadClass(fresh.get(0)).getField("BASE_URL").get(null),
                loader.loadClass(fresh.get(1)).getMethod("getEnvironmentName").invoke(null)};
    }

    /** Runs the step with System.exit refused; returns the status it asked for. */
    public static int exitStatusOf(Runnable step) {
        // Stays -1 if the step never calls System.exit.
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission check lets the rest of the step run as it would with
            // no manager installed.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops the exit, and the exception unwinds the step to the catch below.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            step.run();
        } catch (SecurityException refused) {
            // The process would have ended here.
        } finally {
            // Restored in finally, so the previous manager is back even when the step throws
            // something else.
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
