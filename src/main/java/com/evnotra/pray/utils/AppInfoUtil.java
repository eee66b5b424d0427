/*
 * Static helpers that report the app version, device model and SDK level, and the build flavor as
 * channel. The connectivity check is delegated to NetworkUtil, and showSoftInput focuses a field
 * and opens the keyboard for it.
 */
package com.evnotra.pray.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evnotra.pray.BuildConfig;

/**
 * 应用及设备信息工具
 */
public class AppInfoUtil {

    /**
     * 应用版本名, 取不到时用BuildConfig.VERSION_NAME
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 requests no extra package details; only versionName is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the package lookup throws or reports a null versionName.
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 系统信息, 如 "Android 8.1.0; Pixel"
     */
    public static String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }

    /**
     * 渠道号, 即构建的flavor
     */
    public static String getChannel(Context context) {
        // The value is fixed by the build's flavor; the context argument does not affect it.
        return BuildConfig.FLAVOR;
    }

    /**
     * 系统SDK版本
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 当前活动网络是否已连接
     */
    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public static void showSoftInput(EditText editText, Activity activity) {
        // Focus comes first so the keyboard attaches to this field. SHOW_IMPLICIT marks the
        // request as not directly made by the user, so the system may decline to show the
        // keyboard.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
