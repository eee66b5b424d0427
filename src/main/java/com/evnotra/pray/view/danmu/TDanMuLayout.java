/*
 * Shows a looping stream of fading message rows. Messages wait in a queue list, while a second
 * list keeps every message ever added. Once startDanMu is called, a handler message fires every
 * second: it takes the head of the queue, inflates a row that fades out over six seconds, appends
 * it, and drops the oldest row once more than three are shown. The tick then posts the next one.
 * When the queue runs dry it is refilled from the second list, so the messages repeat until
 * stopDanMu runs or the view leaves the window.
 */
package com.evnotra.pray.view.danmu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.pray.R;
import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.utils.DensityUtil;
import com.evnotra.pray.utils.ImageLoaderHelper;
import com.evnotra.pray.view.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TDanMuLayout extends LinearLayout {
    private static final int ANIMATION_DURING_TIME = 6000; // 动画进行时间
    private static final int ANIMATION_DELAY_TIME = 0; // 动画延迟时间
    private static final int DANMU_TIME_INTERVAL = 1000; // 弹幕显示时间间隔
    private static final int DANMU_MAX_NUM = 3; // 最多同时显示3个
    /**
     * Bound to the looper of the thread that builds the layout, normally the UI thread, where each
     * tick then runs.
     */
    DanMuHandler handler;

    private static final int ADD_DANMU = 1;
    /**
     * Pending messages in display order; index 0 is shown next.
     */
    private ArrayList<DanMuInfo> danMuInfoList = new ArrayList<>();
    /**
     * Every message ever added; never cleared here and used to refill the queue, which makes the
     * display loop.
     */
    private ArrayList<DanMuInfo> copyList = new ArrayList<>();

    public TDanMuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TDanMuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TDanMuLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        handler = new DanMuHandler(this);
    }


    /**
     * Appends to both lists, so new messages join the current round and every later loop;
     * duplicates are kept.
     */
    public void addDanMu(List<? extends DanMuInfo> rawDanMuList) {
        danMuInfoList.addAll(rawDanMuList);
        copyList.addAll(rawDanMuList);
    }

    public void addDanMu(DanMuInfo info) {
        danMuInfoList.add(info);
        copyList.add(info);
    }

    /**
     * Refills a drained queue and schedules the first row one second later. Removing pending ticks
     * first keeps repeated calls from running two chains at once. If nothing was ever added,
     * nothing is scheduled.
     */
    public void startDanMu() {
        if (danMuInfoList.isEmpty()) {
            if (copyList.isEmpty()) {
                return;
            }
            danMuInfoList.addAll(copyList);
        }
        handler.removeMessages(ADD_DANMU);
        handler.sendEmptyMessageDelayed(ADD_DANMU, DANMU_TIME_INTERVAL);
    }

    public void stopDanMu() {
        handler.removeMessages(ADD_DANMU);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Off the screen: no more posts, and the handler no longer keeps the layout.
        stopDanMu();
    }

    /**
     * Runs on each tick and posts the next one itself, so the chain continues until stopDanMu
     * removes the pending message or the list is empty.
     */
    private void addDanMuView() {
        if (danMuInfoList.isEmpty()) {
            if (copyList.isEmpty()) {
                return;
            }
            danMuInfoList.addAll(copyList);
        }
        View view = View.inflate(getContext(), R.layout.item_danmu, null);
        TDanMuLayout.ViewHolder holder = new TDanMuLayout.ViewHolder(view);
        // Captured as final so the click listener opens this row's own link after the queue has
        // moved on.
        final DanMuInfo danMuInfo = danMuInfoList.get(0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonActivity.launchWebView(TDanMuLayout.this.getContext(), danMuInfo.getLink());
            }
        });
        holder.tv.setText(danMuInfo.getText());
        ImageLoaderHelper.loadAndDisplay(danMuInfo.getImage(), null, holder.ivHead, false);
        // The fade runs apart from removal: with one row a second and a cap of three, a row added
        // at second 1 is removed at second 4, when the fourth row arrives, before its six-second
        // fade ends.
        view.animate().setDuration(ANIMATION_DURING_TIME).alpha(0f).setStartDelay(ANIMATION_DELAY_TIME).start();
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtil.dip2px(10);
        addView(view, params);
        // Removed only after the row is built, so index 0 still pointed at this message above.
        danMuInfoList.remove(0);
        if (getChildCount() > DANMU_MAX_NUM) {
            removeViewAt(0);
        }
        // The next tick is posted even after the cap trims a row, so the stream keeps running.
        handler.sendEmptyMessageDelayed(ADD_DANMU, DANMU_TIME_INTERVAL);
    }

    static class ViewHolder {
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.tv)
        TextView tv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the layout only weakly, so a pending tick does not keep it reachable; once it is
     * collected, the tick does nothing and the chain ends.
     */
    private static class DanMuHandler extends Handler {
        private WeakReference<TDanMuLayout> layoutRef;

        DanMuHandler(TDanMuLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_DANMU:
                    forwardAddDanMu();
                    break;
            }

        }

        private void forwardAddDanMu() {
            TDanMuLayout layout = layoutRef.get();
            if (layout != null) {
                layout.addDanMuView();
            }
        }
    }
}
