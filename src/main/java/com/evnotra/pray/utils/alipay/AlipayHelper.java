/*
 * Create one helper per activity, set the listener, then call pay() for each order. The listener
 * is read only when the result arrives, so it can be replaced or cleared while a payment runs; if
 * it is null at that moment, the result is dropped.
 */
package com.evnotra.pray.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evnotra.pray.entity.AlipayOrder;

import java.util.Map;

/**
 * 支付宝支付
 * Pays the server's order with the Alipay SDK on a worker thread (the SDK blocks until the user
 * is done) and reports the result status on the main thread: 9000 success, 8000 still being
 * confirmed, anything else failed.
 */
public class AlipayHelper {
    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CONFIRMING = "8000";

    private Activity activity;
    private OnAlipayResultListener onAlipayResultListener;
    /**
     * Bound to the main looper, so results reach the listener on the UI thread whichever worker
     * thread posts them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnAlipayResultListener(OnAlipayResultListener onAlipayResultListener) {
        this.onAlipayResultListener = onAlipayResultListener;
    }

    public void pay(final AlipayOrder order) {
        // Each call starts a new thread, so overlapping pay() calls run independently and each
        // reports its own result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // true asks the SDK to show its loading view while paying; of the returned map,
                // only resultStatus is used.
                Map<String, String> result = payTask.payV2(order.order_string, true);
                // A missing status gives null, which matches neither code and so is reported as a
                // failure.
                final String resultStatus = result.get("resultStatus");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at delivery time, so a listener cleared after pay() started
                        // receives nothing.
                        if (onAlipayResultListener == null) {
                            return;
                        }
                        // TextUtils.equals tolerates null, so a null status reaches payFailed
                        // rather than throwing.
                        if (TextUtils.equals(resultStatus, STATUS_SUCCESS)) {
                            onAlipayResultListener.paySuccess();
                        } else if (TextUtils.equals(resultStatus, STATUS_CONFIRMING)) {
                            // 支付结果确认中
                            onAlipayResultListener.payConfirming();
                        } else {
                            onAlipayResultListener.payFailed();
                        }
                    }
                });
            }
        }).start();
    }

    public interface OnAlipayResultListener {
        void paySuccess();

        void payFailed();

        void payConfirming();
    }
}
