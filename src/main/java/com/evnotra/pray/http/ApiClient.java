/*
 * Builds one shared OkHttp client and creates the Retrofit service on top of it. Every request
 * passes through CommonParamsInterceptor. That interceptor signs POST and PUT bodies and appends
 * fixed parameters, the stored access token and, for GET, a seconds timestamp to the URL. It then
 * logs the final URL and sets the User-Agent. SessionCookieJar keeps cookies in memory per host
 * and also passes each one, encrypted, to AppPreferences. classifyError and getErrorMessage turn
 * transport exceptions into numeric codes that ResultTransformer places in its envelopes.
 */
package com.evnotra.pray.http;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.evnotra.pray.utils.AesHelper;
import com.evnotra.pray.utils.AppInfoUtil;
import com.evnotra.pray.utils.AppPreferences;
import com.evnotra.pray.utils.DateUtil;
import com.evnotra.pray.utils.HashUtil;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.orhanobut.logger.Logger;
import com.seedit.util.Crypt;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.Retrofit;

/**
 * ok Http客户端
 * 构建等统一操作
 */

public class ApiClient {
    private static final String TAG = ApiClient.class.getSimpleName();


    private static ApiClient instance;
    private OkHttpClient client;
    private AppPreferences session;

    /**
     * The first call builds the client from its context; later calls return the same instance and
     * ignore their argument, so the interceptor keeps the first caller's context.
     */
    static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    private ApiClient(Context context) {
        session = AppPreferences.getInstance();
        this.client = buildClient(context, session);
    }

    /**
     * The interceptor added with addInterceptor runs before OkHttp's cookie handling and the
     * Stetho network interceptor, so both see the URL with the signature and parameters already
     * appended.
     */
    private OkHttpClient buildClient(Context context, AppPreferences appSession) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cookieJar(new SessionCookieJar(appSession))
                .addNetworkInterceptor(new StethoInterceptor())
                .addInterceptor(new CommonParamsInterceptor(context, appSession));
        return builder.build();
    }


    public OkHttpClient getClient() {
        return client;
    }


    /**
     * A new Retrofit is built on each call over the shared client; the context passed here, not
     * the one the client was built with, decides lifecycle binding in RxCallAdapterFactory.
     */
    private static Retrofit buildRetrofit(Context context) {
        return new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .client(getInstance(context).getClient())
                .addConverterFactory(BaseFileConverterFactory.create())
                .addCallAdapterFactory(RxCallAdapterFactory.create(context))
                .build();
    }


    public static TServer createService(Context context) {
        return buildRetrofit(context).create(TServer.class);
    }

    private class SessionCookieJar implements CookieJar {
        // Kept per host, so later calls with other paths and queries send the cookies back; the
        // client's threads share it.
        private final Map<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();
        private AppPreferences session;

        SessionCookieJar(AppPreferences session) {
            this.session = session;
        }

        /**
         * Each response that sets cookies replaces the host's whole list, so a cookie left out of
         * a newer response stops being sent. Each cookie with a non-empty name is also formatted
         * as name=value plus a fixed domain attribute, encrypted to hex and handed to
         * saveSessionCookieName. A failure there is printed and the loop goes on to the next
         * cookie.
         */
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            cookieStore.put(url.host(), cookies);
            for (Cookie cookie : cookies) {
                if (!TextUtils.isEmpty(cookie.name())) {
                    String cookieName = cookie.name() + "=" + cookie.value() + ";domain=.pray-app.example";
                    try {
                        session.saveSessionCookieName(AesHelper.encryptToHex("", cookieName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Lookup is by host alone: cookie path, domain and expiry are not checked here, and a host
         * never seen gets an empty list.
         */
        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookieStore.get(url.host());
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    }

    /**
     * Built once with the client, so the common parameters and User-Agent stay fixed, whereas the
     * access token is read on every request and a newly saved token takes effect at once.
     */
    private class CommonParamsInterceptor implements Interceptor {
        private String userAgent;
        private ArrayMap<String, String> commonParams;
        private AppPreferences session;
        Context context;

        CommonParamsInterceptor(Context context, AppPreferences session) {
            this.session = session;
            this.commonParams = buildCommonParams(context);
            this.userAgent = UserAgentFactory.buildUserAgent(context, "");
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();

            HttpUrl.Builder httpUrl = originalRequest.url().newBuilder();

            // Only the body is hashed, so the parameters appended below do not enter the
            // signature.
            signRequest(originalRequest, httpUrl);

            for (String key : this.commonParams.keySet()) {
                httpUrl.addQueryParameter(key, this.commonParams.get(key));
            }

            String access_token = session.getAccessToken();
            if (!TextUtils.isEmpty(access_token)) {
                httpUrl.addQueryParameter("access_token", access_token);
            }
            // Seconds by integer division, e.g. 12,345 ms gives 12; POST and PUT URLs do not get
            // this parameter.
            if ("GET".equalsIgnoreCase(originalRequest.method())) {
                httpUrl.addQueryParameter("__time", "" + System.currentTimeMillis() / 1000);
            }

            Request.Builder requestBuilder = originalRequest.newBuilder();
            HttpUrl sourceUrl = httpUrl.build();
            // the access token is masked so that it does not end up in the log
            String logUrl = sourceUrl.toString();
            if (!TextUtils.isEmpty(access_token)) {
                logUrl = logUrl.replace(access_token, "***");
            }
            Logger.d(context.getClass().getSimpleName() + " method:" + originalRequest.method() + ";final Url: " + logUrl);
            requestBuilder.url(sourceUrl);
            requestBuilder.header("User-Agent", userAgent);
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }

    /**
     * Hashes the body text after turning each '+' into "%20", then joins the hash, the current
     * timestamp and the stored uid with underscores, e.g. "ab12", "t" and 42 give "ab12_t_42".
     * Crypt.encode of that string is added to the URL as a query parameter, not to the body.
     */
    private void signRequest(Request originalRequest, HttpUrl.Builder httpUrl) {
        if ("POST".equalsIgnoreCase(originalRequest.method()) || "PUT".equalsIgnoreCase(originalRequest.method())) {
            String body = bodyToString(originalRequest.body()).replaceAll("\\+", "%20");
            String bodyHash = HashUtil.hash(body);
            String ts = DateUtil.currentTimestamp();
            String uid = String.valueOf(AppPreferences.getInstance().getUid());
            String sign_str = bodyHash + "_" + ts + "_" + uid;
            String signature = Crypt.encode(sign_str);
            httpUrl.addQueryParameter("seedit_signature", signature);
        }
    }

    /**
     * Writes the body into an in-memory buffer and reads it back as UTF-8; a null body or an
     * IOException from writeTo leaves the initial value. Also used by ResultTransformer for
     * logging.
     */
    public static String bodyToString(RequestBody request) {
        String bodyString = "";
        try {
            final Buffer bufferedSink = new Buffer();
            if (request != null) {
                request.writeTo(bufferedSink);
                bodyString = bufferedSink.readUtf8();
            }
        } catch (IOException e) {
        }
        return bodyString;
    }

    private ArrayMap<String, String> buildCommonParams(Context context) {
        ArrayMap<String, String> commonParams = new ArrayMap<>(3);
        commonParams.put("", "pray");
        commonParams.put("", "");
        commonParams.put("", AppInfoUtil.getVersionName(context));
        return commonParams;
    }

    public static final int E_REQUEST_UNKNOWN = -9998;

    /**
     * Any code not listed, including the -1 from classifyError, falls to default and returns the
     * initial value.
     */
    public static String getErrorMessage(int errorCode) {
        String errorMessage = "";
        switch (errorCode) {
            case ApiClient.E_REQUEST_UNKNOWN:
                errorMessage = "";
                break;
            case 1701: //ConnectTimeoutException&SocketTimeoutException
                errorMessage = "";
                break;
            case 1702: //UnknownHostException
                errorMessage = "";
                break;
            case 1703:
                errorMessage = "";
                break;
            case 1704:
                errorMessage = "";
                break;
            case 1705:
                errorMessage = "";
                break;
            default:
                break;
        }
        return errorMessage;
    }

    /**
     * 网络请求错误
     * @param e
     * @return
     */
    public static int classifyError(Throwable e) {
        // Both timeout types give 1701 and an unresolvable host gives 1702. Anything else, such as
        // an HTTP error or a JSON parsing failure, gives -1, for which ResultTransformer uses the
        // exception's class name instead.
        if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
            return 1701;
        } else if (e instanceof UnknownHostException) {
            return 1702;
        } else {
            return -1; // 未知错误
        }
    }
}
