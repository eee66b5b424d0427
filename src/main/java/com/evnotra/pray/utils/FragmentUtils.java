/*
 * Static helpers for fragments and lists: showing a DialogFragment under a tag after dropping any
 * fragment already using that tag, a null-or-empty list check, a fixed test-mode flag, and a
 * readable name for the numeric environment in ApiUrls.
 */
package com.evnotra.pray.utils;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evnotra.pray.http.ApiUrls;

import java.util.List;

/**
 * Fragment工具类
 */
public final class FragmentUtils {
    /**
     * Dialog 容器
     */
    public static void showDialog(FragmentActivity activity, DialogFragment dialog, String tag) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        showDialogInManager(supportFragmentManager, dialog, tag);
    }

    public static void showDialogInManager(FragmentManager fragmentManager, DialogFragment dialog, String tag) {
        // Any fragment already registered under the tag is removed, and that removal is committed
        // before show adds the new dialog under the same tag.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.commit();
        dialog.show(fragmentManager, tag);
    }

    public static <T> boolean isNotEmpty(List<T> value) {
        return value != null && !value.isEmpty();
    }

    /**
     * 是否为测试模式
     */
    public static boolean isTestMode() {
        return false;
    }

    @NonNull
    public static String getEnvironmentName() {
        String environmentString = "";
        // Maps 1 to office, 2 to online and 3 to product. Any other value, including 0, gives "".
        switch (ApiUrls.environment) {
            case 1:
                environmentString = "office";
                break;
            case 2:
                environmentString = "online";
                break;
            case 3:
                environmentString = "product";
                break;
            default:
                break;
        }
        return environmentString;
    }
}
