package com.evnotra.pray.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理
 *
 * SimpleBaseActivity 在 onCreate 中入栈, onDestroy 中出栈, finishAll 结束所有仍在栈中的 Activity
 */
public class ActivityStack {

    private static ActivityStack instance;

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 入栈
     */
    public void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * 出栈
     */
    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束栈中所有的Activity并清空栈
     */
    public void finishAll() {
        // A copy is walked, because a finished activity may remove itself from the list.
        List<Activity> copy = new ArrayList<>(activities);
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
