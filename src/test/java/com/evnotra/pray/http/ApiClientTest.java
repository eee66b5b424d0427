/*
 * Checks the app's HTTP client against the stub server kept by AppTest. Each test builds a service
 * with ApiClient.createService and subscribes an observer that stores its value in the one-slot
 * answer array. It then polls with waitFor until that value or a toast appears, and matches the
 * server's last request line against a regex. A request made before login gets an error toast.
 * Requests made after login carry the access token, a time in seconds and the session cookie. POST
 * and PUT calls also carry a signature.
 */
package com.evnotra.pray.http;

import android.content.Context;

import com.evnotra.pray.AppTest;
import com.evnotra.pray.entity.BaseFiled;
import com.evnotra.pray.entity.User;
import com.evnotra.pray.utils.AppInfoUtil;
import com.evnotra.pray.utils.AppPreferences;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The HTTP rules every request of the app goes through, seen from the stub server. */
public class ApiClientTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * One-slot holder that the observer writes into, so the lambdas given to waitFor can read the
     * value. It starts null, and each test reads it only after waitFor has seen it set.
     */
    private final Object[] answer = {null};
    /** The common parameters: their hidden names leave one, "=" and the version. */
    private final String common = "=" + Pattern.quote(AppInfoUtil.getVersionName(app));

    /**
     * Overrides only onNext and leaves errors to ErrorObserver, whose toasts (code in parentheses,
     * then text) are what the tests wait for on failure.
     */
    private <T> ErrorObserver<T> keepAnswer() {
        return new ErrorObserver<T>() {
            @Override
            public void onNext(T value) {
                answer[0] = value;
            }
        };
    }

    /** The query the stub server last received, checked against a pattern; returns its groups. */
    private Matcher lastRequest(String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(server.lastRequest());
        // The request line itself is the failure message, so a mismatch shows what the server
        // really got. matches() needs the whole line to fit, so the order of the parameters
        // matters.
        assertTrue(server.lastRequest(), m.matches());
        return m;
    }

    @Test
    public void getCarriesCommonParamsTokenAndTimeAndIsParsedIntoItsEntity() throws Exception {
        ApiClient.createService(app).getUser(ApiUrls.USER_URL).subscribe(keepAnswer());
        // Without login the server answers with error 8002, shown as a toast. The request still
        // carried the common parameters and a time, but no access_token.
        waitFor(() -> "(8002)请先登录".equals(ShadowToast.getTextOfLatestToast()));
        lastRequest("GET /api/user\\?" + common + "&__time=\\d+");

        loginAsTourist();
        ApiClient.createService(app).getUser(ApiUrls.USER_URL).subscribe(keepAnswer());
        waitFor(() -> answer[0] != null);
        assertEquals("0", ((User) answer[0]).getUse_gold_total());
        assertEquals(1, ((User) answer[0]).getIscan());
        Matcher m = lastRequest("GET /api/user\\?" + common + "&access_token="
                + AppPreferences.getInstance().getAccessToken() + "&__time=(\\d+)");
        // __time is in seconds. Compared with currentTimeMillis/1000, it must be within a minute:
        // a value 30 s off passes, one 60 s off fails.
        assertTrue(Math.abs(Long.parseLong(m.group(1)) - System.currentTimeMillis() / 1000) < 60);
    }

    @Test
    public void theLoginsSessionCookieGoesBackWithLaterCalls() throws Exception {
        loginAsTourist();
        ApiClient.createService(app).getUser(ApiUrls.USER_URL).subscribe(keepAnswer());
        waitFor(() -> answer[0] != null);
        // The cookie must be the session id handed out at login: the name PRAYSESSID and 32
        // lowercase hex characters. String.valueOf turns a missing cookie into "null", which fails
        // the match.
        assertTrue(String.valueOf(server.lastCookie()), String.valueOf(server.lastCookie()).matches("PRAYSESSID=[0-9a-f]{32}"));
    }

    @Test
    public void nullMessageAndCountReadAsAbsent() {
        // Parses directly with the custom deserializer and no network call. JSON nulls must come
        // through without an exception, and error_message must come out as Java null.
        BaseFiled<?> parsed = new GsonBuilder().registerTypeAdapter(BaseFiled.class, new BaseFiled.BaseFiledDeserialize()).create()
                .fromJson("{\"error_code\":3,\"error_message\":null,\"count\":null}", BaseFiled.class);
        assertEquals(3, parsed.error_code);
        assertNull(parsed.error_message);
    }

    @Test
    public void postAndPutAreSignedWithTheSignersUid() throws Exception {
        loginAsTourist();
        // The tourist login was a POST. seedit_signature comes first as 64 hex characters, ahead
        // of the common parameters.
        lastRequest("POST /api/login/tourist\\?seedit_signature=[0-9a-f]{64}&" + common);
        ApiClient.createService(app).putUser(ApiUrls.USER_URL).subscribe(keepAnswer());
        waitFor(() -> answer[0] != null);
        assertEquals(0, ((JsonElement) answer[0]).getAsJsonObject().get("iscan").getAsInt());
        lastRequest("PUT /api/user\\?seedit_signature=[0-9a-f]{64}&" + common + "&access_token=\\w+");

        // signed for another uid than the user's: refused
        app.getSharedPreferences("config.ini", Context.MODE_PRIVATE).edit().putInt("uid", 4242).commit();
        // With uid overwritten in config.ini, this PUT is signed for a different uid, and the
        // server refuses it with code 1001.
        ApiClient.createService(app).putUser(ApiUrls.USER_URL).subscribe(keepAnswer());
        waitFor(() -> "(1001)签名错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aServerThatCannotBeReachedIsMappedToAnErrorToast() throws Exception {
        int port;
        // Port 0 lets the system pick a free loopback port. Closing the socket at the end of the
        // try leaves nothing listening there, so the call fails with ConnectException, which is
        // shown with code -1 and the exception's simple name.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        ApiClient.createService(app).getUser("http://127.0.0.1:" + port + "/api/user").subscribe(keepAnswer());
        waitFor(() -> "(-1)ConnectException".equals(ShadowToast.getTextOfLatestToast()));
    }
}
