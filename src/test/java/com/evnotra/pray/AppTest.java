package com.evnotra.pray;

import android.os.Looper;

import com.evnotra.pray.utils.AppPreferences;
import com.evnotra.pray.utils.LoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stub server on a free loopback port for the whole run, the app's
 * address setting pointed at it before ApiUrls is loaded, and the app's singletons dropped so each
 * test starts like a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @Before
    public void startServerAndResetApp() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("pray.server", "http://127.0.0.1:" + server.getPort() + "/");
        }
        reset("com.evnotra.pray.utils.AppPreferences", "instance");
        reset("com.evnotra.pray.http.ApiClient", "instance");
        reset("com.evnotra.pray.utils.FileCache", "instance");
        reset("de.greenrobot.event.EventBus", "defaultInstance");
        // ButterKnife's click guard is static: a test ending right after a click would leave it shut.
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /** The app's crash handler would end the test JVM on a stray exception of a later test's thread. */
    @After
    public void removeCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static void reset(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Logs in as a tourist the way the splash screen does, and waits for the saved token. */
    protected static void loginAsTourist() throws InterruptedException {
        LoginUtil.login(RuntimeEnvironment.getApplication(), new LoginUtil.OnLoginCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String msg) {
            }
        });
        waitFor(() -> AppPreferences.getInstance().getAccessToken() != null);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
