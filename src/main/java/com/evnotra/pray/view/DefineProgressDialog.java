/*
 * Builds its layout in code: a horizontal row holding a spinner and a message label, with 16dp
 * padding around it. The label starts hidden, and setMessage shows it only for non-empty text.
 */
package com.evnotra.pray.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.pray.utils.DensityUtil;

/**
 * 加载中对话框: 进度圈 + 文字(文字为空时隐藏)
 */
public class DefineProgressDialog extends Dialog {

    private TextView tvMessage;

    public DefineProgressDialog(Context context) {
        super(context);
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Converted using the application's display metrics; at density 2, 16dp gives 32.5, which
        // truncates to 32px.
        int padding = DensityUtil.dip2px(16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        layout.addView(new ProgressBar(context));

        tvMessage = new TextView(context);
        // Left padding only, to keep the text apart from the spinner.
        tvMessage.setPadding(padding, 0, 0, 0);
        tvMessage.setVisibility(View.GONE);
        layout.addView(tvMessage);

        setContentView(layout);
    }

    /**
     * 设置提示文字, 为空时只显示进度圈
     */
    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
        // Null and empty text both hide the label, leaving the spinner alone in the row.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
