/*
 * Connects SongZiLingMiaoIndexFragment's annotated fields to views in a layout and routes clicks
 * on five of them to onViewClicked, then undoes both in unbind. The constructor looks up each view
 * by id through Utils, failing with a message that names the field when a view is missing or of
 * the wrong type. It keeps the clickable views in its own fields so unbind can remove their
 * listeners after clearing the fragment's fields. Each instance can be unbound once.
 */
package com.evnotra.pray.ui.temple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.pray.R;
import com.evnotra.pray.view.DrawableCenterTextView;
import com.evnotra.pray.view.MarqueeText;
import com.evnotra.pray.view.TScrollView;

public class SongZiLingMiaoIndexFragment_ViewBinding implements Unbinder {
    private SongZiLingMiaoIndexFragment target;

    /**
     * Held only so unbind can remove the click listeners; the fragment's own fields are nulled
     * before these are used.
     */
    private View viewRlDailyIncense;
    private View viewIvDailyIncense;
    private View viewIvShangGong;
    private View viewIvBlessRecord;
    private View viewIvMeritBox;

    @UiThread
    public SongZiLingMiaoIndexFragment_ViewBinding(final SongZiLingMiaoIndexFragment target, View source) {
        this.target = target;

        target.vGuanyin = Utils.findRequiredView(source, R.id.v_guanyin, "field 'vGuanyin'");
        target.tvBlessInfo = Utils.findRequiredViewAsType(source, R.id.tv_bless_info, "field 'tvBlessInfo'", DrawableCenterTextView.class);
        // One lookup serves both the field and the click handler, so the error message names both
        // uses.
        View view = Utils.findRequiredView(source, R.id.iv_daily_incense, "field 'ivDailyIncense' and method 'onViewClicked'");
        target.ivDailyIncense = Utils.castView(view, R.id.iv_daily_incense, "field 'ivDailyIncense'", ImageView.class);
        viewIvDailyIncense = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding the view
        // to the fragment's switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvContinueDay = Utils.findRequiredViewAsType(source, R.id.tv_continue_day, "field 'tvContinueDay'", TextView.class);
        // The local view variable is reused for each clickable view; its value is copied into a
        // field before the next lookup.
        view = Utils.findRequiredView(source, R.id.rl_daily_incense, "field 'rlDailyIncense' and method 'onViewClicked'");
        target.rlDailyIncense = Utils.castView(view, R.id.rl_daily_incense, "field 'rlDailyIncense'", RelativeLayout.class);
        viewRlDailyIncense = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_shang_gong, "field 'ivShangGong' and method 'onViewClicked'");
        target.ivShangGong = Utils.castView(view, R.id.iv_shang_gong, "field 'ivShangGong'", ImageView.class);
        viewIvShangGong = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_bless_record, "field 'ivBlessRecord' and method 'onViewClicked'");
        target.ivBlessRecord = Utils.castView(view, R.id.iv_bless_record, "field 'ivBlessRecord'", ImageView.class);
        viewIvBlessRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_merit_box, "field 'ivMeritBox' and method 'onViewClicked'");
        target.ivMeritBox = Utils.castView(view, R.id.iv_merit_box, "field 'ivMeritBox'", ImageView.class);
        viewIvMeritBox = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The remaining views need no click handling, so they are only found and cast.
        target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tvMarquee'", MarqueeText.class);
        target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", TScrollView.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the fragment's fields can still be cleared after this.target is
        // nulled.
        SongZiLingMiaoIndexFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vGuanyin = null;
        target.tvBlessInfo = null;
        target.ivDailyIncense = null;
        target.tvContinueDay = null;
        target.rlDailyIncense = null;
        target.ivShangGong = null;
        target.ivBlessRecord = null;
        target.ivMeritBox = null;
        target.tvMarquee = null;
        target.svContent = null;
        target.llRoot = null;
        target.lv = null;

        // Listeners are removed so the views no longer call into the fragment after unbinding.
        viewIvDailyIncense.setOnClickListener(null);
        viewIvDailyIncense = null;
        viewRlDailyIncense.setOnClickListener(null);
        viewRlDailyIncense = null;
        viewIvShangGong.setOnClickListener(null);
        viewIvShangGong = null;
        viewIvBlessRecord.setOnClickListener(null);
        viewIvBlessRecord = null;
        viewIvMeritBox.setOnClickListener(null);
        viewIvMeritBox = null;
    }
}
