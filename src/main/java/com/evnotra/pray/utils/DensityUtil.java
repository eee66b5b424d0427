/*
 * Converts dp to pixels and reads screen and view sizes from the application's display metrics.
 * Views that have not been laid out are measured on demand.
 */
package com.evnotra.pray.utils;

import android.util.DisplayMetrics;
import android.view.View;

import com.evnotra.pray.PrayApplication;

/**
 * 尺寸工具, 使用应用的屏幕参数
 */
public class DensityUtil {

    private static DisplayMetrics getDisplayMetrics() {
        return PrayApplication.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * dp转px, 四舍五入
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 3dp gives 4.5
        // + 0.5 = 5, and 10dp gives 15.5, which truncates to 15.
        return (int) (dpValue * getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * View的测量宽度, 尚未测量时按内容测量
     */
    public static int getWidth(View view) {
        measureIfNeeded(view);
        return view.getMeasuredWidth();
    }

    /**
     * View的测量高度, 尚未测量时按内容测量
     */
    public static int getHeight(View view) {
        measureIfNeeded(view);
        return view.getMeasuredHeight();
    }

    private static void measureIfNeeded(View view) {
        // Both sizes being 0 is taken to mean not yet measured. UNSPECIFIED lets the view report
        // the size its content wants, and a view truly measured at 0x0 is simply measured again.
        if (view.getMeasuredWidth() == 0 && view.getMeasuredHeight() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
        }
    }
}
