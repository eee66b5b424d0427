/*
 * Keeps app settings in two private SharedPreferences files behind one lazily created shared
 * instance. config.ini holds per-user data: the serialized login, session cookie name, avatar URL
 * and the last WeChat pay order. machine.ini holds the environment choice and the first-launch
 * flag. Every write goes through the saveX helpers. clearAll wipes only config.ini, so the
 * machine.ini values outlive it. Each pay-order value is stored as one packed string and read back
 * only when the caller's trade number matches.
 */
package com.evnotra.pray.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evnotra.pray.PrayApplication;
import com.evnotra.pray.entity.LoginTourist;
import com.google.gson.Gson;

public class AppPreferences {
    public static int ENV_DEFAULT = 0, ENV_OFFICE = 1, ENV_PRODUCT = 3;

    private Gson gson = new Gson();
    private SharedPreferences configPrefs;
    private SharedPreferences machinePrefs;

    private static AppPreferences instance;

    private AppPreferences(Context context) {
        configPrefs = context.getSharedPreferences("config.ini", Context.MODE_PRIVATE);
        machinePrefs = context.getSharedPreferences("machine.ini", Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance on first call from the application object, passed as the Context. A
     * second null check inside the lock means two racing threads build it only once.
     */
    public static AppPreferences getInstance() {
        if (null == instance) {
            synchronized (AppPreferences.class) {
                if (null == instance) {
                    instance = new AppPreferences(PrayApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * 清空所有设置项
     */
    public void clearAll() {
        SharedPreferences.Editor editor = configPrefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after a save already sees the new value.
     */
    private void saveBoolean(SharedPreferences sp, String key, boolean value) {
        SharedPreferences.Editor editor = sp.edit();//获取Editor对象
        editor.putBoolean(key, value);
        editor.apply();
    }

    private static void saveInt(SharedPreferences sp, String key, int value) {
        SharedPreferences.Editor editor = sp.edit();//获取Editor对象
        editor.putInt(key, value);
        editor.apply();
    }

    private static void saveString(SharedPreferences sp, String key, String value) {
        SharedPreferences.Editor editor = sp.edit();//获取Editor对象
        editor.putString(key, value);
        editor.apply();
    }

    public int getUid() {
        return configPrefs.getInt("uid", 0);
    }

    public void saveWeChatPayOrder(int type, String tradeNo) {
        // Packs type and trade number into one string: type 2 and "T100" give "2T100".
        // getWeChatPayType reads the first character back as the type.
        saveString(configPrefs, "lastWeChatPayOrderTypeAndTradeNo", type + tradeNo);
    }

    /**
     * Returns the saved type only when the rest of the stored string equals the given trade
     * number. With "2T100" stored, "T100" yields 2 and any other value yields 0. A non-digit first
     * character makes valueOf throw, which also yields 0.
     */
    public int getWeChatPayType(String tardeNo) {
        int type = 0;
        try {
            String typeAndTradeNo = configPrefs.getString("lastWeChatPayOrderTypeAndTradeNo", "");
            if (!TextUtils.isEmpty(typeAndTradeNo) && typeAndTradeNo.length() > 1) {
                String tradeNo = typeAndTradeNo.substring(1);
                if (!TextUtils.isEmpty(tradeNo) && tradeNo.equals(tardeNo))
                    type = Integer.valueOf(typeAndTradeNo.substring(0, 1));
            }
        } catch (Exception e) {
        }
        return type;
    }

    public void saveWeChatPayLogId(String logId, String tradeNo) {
        // Stored as "logId,tradeNo", for example "L7,T100", and split on the comma when read.
        saveString(configPrefs, "LastWeChatPayLogidAndTradeNo", logId + "," + tradeNo);
    }

    public String getWeChatPayLogId(String tardeNo) {
        String logId = "";
        try {
            String logidAndTradeNo = configPrefs.getString("LastWeChatPayLogidAndTradeNo", "");
            String tradeNo = "";
            if (!TextUtils.isEmpty(logidAndTradeNo) && logidAndTradeNo.length() > 1) {
                // With "L7,T100" stored, split gives ["L7","T100"], so asking for "T100" returns
                // "L7". A missing second part or a different trade number returns "".
                String[] datas = logidAndTradeNo.split(",");
                if (datas.length > 1)
                    tradeNo = datas[1];
                if (!TextUtils.isEmpty(tradeNo) && tradeNo.equals(tardeNo))
                    logId = datas[0];
            }
        } catch (Exception e) {
        }
        return logId;
    }

    public void saveSessionCookieName(String name) {
        saveString(configPrefs, "sessionCookieName", name);
    }

    public String getSessionCookieName() {
        return configPrefs.getString("sessionCookieName", "");
    }

    public String getAccessToken() {
        // getLoginTourist never returns null, so with no saved login this yields whatever a
        // freshly constructed LoginTourist holds.
        return getLoginTourist().getAccess_token();
    }

    public int getEnvironment() {
        return machinePrefs.getInt("ENVIRONMENT", ENV_DEFAULT);
    }

    public void setEnvironment(int value) {
        saveInt(machinePrefs, "ENVIRONMENT", value);
    }

    public void saveLoginTourist(LoginTourist value) {
        saveString(configPrefs, "LoginTourist", gson.toJson(value));
    }

    @NonNull
    public LoginTourist getLoginTourist() {
        String value = configPrefs.getString("LoginTourist", "");
        // An absent or empty value gives a new LoginTourist rather than null. Otherwise the JSON
        // written by saveLoginTourist is parsed back with the same Gson.
        return TextUtils.isEmpty(value) ? new LoginTourist() : gson.fromJson(value, LoginTourist.class);
    }

    public void saveUserIcon(String url) {
        saveString(configPrefs, "UserIcon", url);
    }

    @Nullable
    public String getUserIcon() {
        return configPrefs.getString("UserIcon", "");
    }

    public void setFirstLaunch(boolean isFirst) {
        saveBoolean(machinePrefs, "isFirst", isFirst);
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so the app counts as on its first launch until setFirstLaunch(false)
        // has been saved.
        return machinePrefs.getBoolean("isFirst", true);
    }
}
