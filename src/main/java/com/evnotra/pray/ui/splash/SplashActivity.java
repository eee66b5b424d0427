/*
 * Shows the splash layout for about 1.5 seconds while a login starts, then opens either the guide
 * (first launch only) or the main screen and closes itself. onCreate records the start time,
 * starts the login with this activity as callback, and schedules the switch on a handler;
 * onDestroy cancels that switch.
 */
package com.evnotra.pray.ui.splash;

import android.os.Bundle;
import android.os.Handler;

import com.evnotra.pray.PrayApplication;
import com.evnotra.pray.R;
import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.ui.SimpleBaseActivity;
import com.evnotra.pray.ui.other.MainActivity;
import com.evnotra.pray.utils.AppPreferences;
import com.evnotra.pray.utils.LoginUtil;
import com.evnotra.pray.utils.ToastUtils;

public class SplashActivity extends SimpleBaseActivity implements LoginUtil.OnLoginCallBack {

    private static final int DISPLAY_TIME = 1500;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        LoginUtil.login(PrayApplication.getInstance(),this);
        go();
    }

    private long startTime;

    @Override
    public void onSuccess() {
    }

    private Handler handler = new Handler();

    private void go() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared right after the guide opens, so later launches go straight
                // to the main screen.
                if (AppPreferences.getInstance().isFirstLaunch()){
                    CommonActivity.launch(SplashActivity.this, GuideFragment.class,"");
                    AppPreferences.getInstance().setFirstLaunch(false);
                }else {
                    MainActivity.launch(SplashActivity.this);
                }
                finish();
            }
        },getDelayTime());
    }

    private long getDelayTime(){
        // The delay is what remains of DISPLAY_TIME since onCreate: 400 ms elapsed gives 1100 ms,
        // and 1500 ms or more falls back to a 10 ms floor so the post still runs.
        long result = DISPLAY_TIME - (System.currentTimeMillis()-startTime);
        result = result <= 0 ? 10:result;
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the delay (back pressed): the next screen is not opened.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(error);
    }

}
