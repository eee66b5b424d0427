/*
 * Creates the app's progress dialogs and shows or dismisses any dialog only when its current state
 * calls for it. Because of that check, callers can pass null or repeat show and dismiss calls
 * without guarding.
 */
package com.evnotra.pray.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.evnotra.pray.view.DefineProgressDialog;

/**
 * 对话框工具
 */
public class DialogUtil {

    /**
     * 加载中对话框, 点击外部不消失
     *
     * @param message 提示文字, 为空时只显示进度圈
     */
    public static Dialog createLoadingDialog(Activity activity, String message) {
        // Returns the same dialog as createProgressDialog, typed as a plain Dialog for callers
        // that never change the message.
        return createProgressDialog(activity, message);
    }

    /**
     * 进度对话框, 点击外部不消失
     *
     * @param message 提示文字, 为空时只显示进度圈
     */
    public static DefineProgressDialog createProgressDialog(Activity activity, String message) {
        DefineProgressDialog dialog = new DefineProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 未显示时显示
     */
    public static void showDialog(Dialog dialog) {
        // Null and already-showing dialogs are ignored, which lets LoginUtil pass an optional
        // dialog straight through.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 正在显示时关闭
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示提示信息, 带确定按钮
     */
    public static void showMessage(Context context, String message) {
        // The OK button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
