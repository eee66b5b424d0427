/*
 * Lets the user pick the server environment and then restarts the app. Each choice stores an
 * environment value through AppPreferences, shows a toast and calls reboot. reboot clears the
 * cache and preferences, then after a short delay schedules SplashActivity through AlarmManager,
 * finishes every tracked activity and ends the process.
 */
package com.evnotra.pray.ui.other;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.pray.PrayApplication;
import com.evnotra.pray.R;
import com.evnotra.pray.ui.SimpleBaseFragment;
import com.evnotra.pray.ui.splash.SplashActivity;
import com.evnotra.pray.utils.ActivityStack;
import com.evnotra.pray.utils.AppPreferences;
import com.evnotra.pray.utils.CacheManager;
import com.evnotra.pray.utils.ToastUtils;

public class SwichEnvironmentFragment extends SimpleBaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("切换环境");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_select_environment;
    }

    /**
     * All four views share one handler, told apart by view id; the three environment cases differ
     * only in the stored value and the toast text.
     */
    @OnClick({R.id.btn_back, R.id.tv_office, R.id.tv_online, R.id.tv_product})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.tv_office:
                AppPreferences.getInstance().setEnvironment(AppPreferences.ENV_OFFICE);
                ToastUtils.showToast("切换到office,系统即将重启");
                reboot();
                break;
            case R.id.tv_online:
                AppPreferences.getInstance().setEnvironment(2);
                ToastUtils.showToast("切换到online,系统即将重启");
                reboot();
                break;
            case R.id.tv_product:
                AppPreferences.getInstance().setEnvironment(AppPreferences.ENV_PRODUCT);
                ToastUtils.showToast("切换到product,系统即将重启");
                reboot();
                break;
        }
    }

    private void reboot() {
        CacheManager.getCacheDao().cleanAllCache();
        AppPreferences.getInstance().clearAll();
        // The 500 ms delay lets the toast appear before the process ends. The runnable uses the
        // application context because this fragment's activity is about to be finished.
        tvTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PrayApplication.getInstance().getApplicationContext(), SplashActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(PrayApplication.getInstance().getApplicationContext(), 0, intent, 1);
                AlarmManager alarmManager = (AlarmManager) PrayApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
                // An RTC trigger time of 0 is already past, so the alarm fires at once and starts
                // SplashActivity after this process is gone.
                alarmManager.set(AlarmManager.RTC, 0, pendingIntent);
                exit();
            }
        }, 500);

    }

    private void exit() {
        // Tracked activities are finished first; the process is then killed, so nothing after this
        // in the runnable runs.
        ActivityStack.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }
}
