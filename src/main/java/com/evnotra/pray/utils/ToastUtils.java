/*
 * Shows a short toast from any thread by posting it to a Handler on the main looper, using the
 * application as the context.
 */
package com.evnotra.pray.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evnotra.pray.PrayApplication;

/**
 * 显示Toast工具类
 */

public class ToastUtils {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PrayApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
