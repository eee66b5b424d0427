/*
 * Keeps a logged-in user for the app. At start-up, login() verifies the stored access token with
 * the server and falls back to a tourist login keyed by a device id. loginByPlatform first
 * authorizes through a ShareSDK platform, then sends that platform's user id and token to the
 * server. Successful logins are stored through AppPreferences before callBack.onSuccess runs. The
 * optional dialog is dismissed on every success and failure path.
 */
package com.evnotra.pray.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.evnotra.pray.entity.LoginEntity;
import com.evnotra.pray.entity.LoginTourist;
import com.evnotra.pray.entity.VirtueEntity;
import com.evnotra.pray.http.ApiClient;
import com.evnotra.pray.http.ApiUrls;
import com.evnotra.pray.http.ErrorObserver;
import com.ypy.eventbus.EventBus;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 登录: 游客登录, 第三方(QQ、微信)登录
 */
public class LoginUtil {

    /**
     * onError receives either the server's error text or a fixed message when platform
     * authorization fails or is cancelled.
     */
    public interface OnLoginCallBack {
        void onSuccess();

        void onError(String msg);
    }

    /**
     * 启动时登录. 保存的登录仍有效时沿用(第三方登录的用户不被游客替换), 否则以本机设备号登录游客并保存
     */
    public static void login(final Context context, final OnLoginCallBack callBack) {
        // A null or empty token means nothing has been saved yet, so the check request is skipped
        // entirely.
        String accessToken = AppPreferences.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            loginTourist(context, callBack);
            return;
        }
        // Only whether the check succeeds matters; the VirtueEntity it returns is never read.
        ApiClient.createService(context).getLoginCheck(ApiUrls.LOGIN_CHECK_URL, accessToken)
                .subscribe(new ErrorObserver<VirtueEntity>() {
                    @Override
                    public void onNext(@NonNull VirtueEntity value) {
                        callBack.onSuccess();
                    }

                    // Any error reported for the check triggers a fresh tourist login, and a
                    // successful one overwrites the saved user, including a third-party user.
                    @Override
                    public void onError(int errCode, String errString) {
                        // 登录已失效, 重新登录游客
                        loginTourist(context, callBack);
                    }
                });
    }

    /**
     * Registers this device as a tourist, sending "android" as the client type together with the
     * device id.
     */
    private static void loginTourist(Context context, final OnLoginCallBack callBack) {
        // type: 客户端类型
        ApiClient.createService(context).postLogin(ApiUrls.LOGIN_URL, "android", getAppUid(context))
                .subscribe(new ErrorObserver<LoginTourist>() {
                    @Override
                    public void onNext(@NonNull LoginTourist tourist) {
                        // Saved before onSuccess, so the callback can already read the new token
                        // from AppPreferences.
                        AppPreferences.getInstance().saveLoginTourist(tourist);
                        callBack.onSuccess();
                    }

                    @Override
                    public void onError(int errCode, String errString) {
                        callBack.onError(errString);
                    }
                });
    }

    /**
     * 本机设备号; 取不到时用一个随机号, 保存下来以后每次相同
     */
    private static String getAppUid(Context context) {
        // ANDROID_ID is preferred; TextUtils.isEmpty treats null and "" alike and moves on to the
        // stored fallback.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences("device.ini", Context.MODE_PRIVATE);
        String appUid = prefs.getString("app_uid", "");
        // The UUID is generated only once. apply() writes to disk asynchronously, but the
        // in-memory preferences return the new value to the next call immediately.
        if (TextUtils.isEmpty(appUid)) {
            appUid = UUID.randomUUID().toString();
            prefs.edit().putString("app_uid", appUid).apply();
        }
        return appUid;
    }

    /**
     * 第三方登录: 平台授权后到服务器登录, 保存用户及头像, 发出 LoginTourist 事件.
     * dialog 在登录期间显示, 结束(成功或失败)时关闭
     */
    public static void loginByPlatform(final Activity activity, final Dialog dialog, String platformName, final OnLoginCallBack callBack) {
        // Shown before authorization so it covers both the platform step and the server login that
        // follows.
        DialogUtil.showDialog(dialog);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // After authorization the platform's db holds the user id and token that
                // loginThird reads and sends to the server.
                loginThird(activity, dialog, platform, callBack);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Authorization errors and cancellations both end in onError with a fixed message,
                // the same path a server failure takes.
                loginFailed(activity, dialog, "授权失败", callBack);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                loginFailed(activity, dialog, "取消授权", callBack);
            }
        });
        platform.authorize();
    }

    /**
     * Sends the platform name, open_id and token as a map to the third-party login endpoint.
     */
    private static void loginThird(Activity activity, final Dialog dialog, Platform platform, final OnLoginCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", platform.getName());
        map.put("open_id", platform.getDb().getUserId());
        map.put("token", platform.getDb().getToken());
        ApiClient.createService(activity).postLoginThird(ApiUrls.LOGIN_THIRD_URL, map)
                .subscribe(new ErrorObserver<LoginEntity>() {
                    @Override
                    public void onNext(@NonNull LoginEntity user) {
                        AppPreferences.getInstance().saveLoginTourist(user);
                        AppPreferences.getInstance().saveUserIcon(user.getAvatar());
                        DialogUtil.dismissDialog(dialog);
                        // The event carries the login read back from AppPreferences after saving,
                        // not the LoginEntity received here. It is posted before the callback
                        // runs.
                        EventBus.getDefault().post(AppPreferences.getInstance().getLoginTourist());
                        callBack.onSuccess();
                    }

                    @Override
                    public void onError(int errCode, String errString) {
                        DialogUtil.dismissDialog(dialog);
                        callBack.onError(errString);
                    }
                });
    }

    /**
     * 平台的回调可能不在主线程, 关闭对话框及回调放到主线程
     */
    private static void loginFailed(Activity activity, final Dialog dialog, final String msg, final OnLoginCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog(dialog);
                callBack.onError(msg);
            }
        });
    }
}
