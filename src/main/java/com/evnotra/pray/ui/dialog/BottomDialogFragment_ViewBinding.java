/*
 * View binder for BottomDialogFragment. The constructor finds the seven annotated views in the
 * inflated layout, assigns them to the fragment, and wires the cancel button to doClickCancel.
 * unbind nulls those fields and removes the cancel listener, and it may run only once.
 */
package com.evnotra.pray.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.pray.R;

public class BottomDialogFragment_ViewBinding implements Unbinder {
  private BottomDialogFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View cancelView;

  @UiThread
  public BottomDialogFragment_ViewBinding(final BottomDialogFragment target, View source) {
    this.target = target;

    View view;
    target.llShareBox = Utils.findRequiredViewAsType(source, R.id.ll_share_box, "field 'llShareBox'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.llAction1Box = Utils.findRequiredViewAsType(source, R.id.ll_action1_box, "field 'llAction1Box'", LinearLayout.class);
    target.hslAction1 = Utils.findRequiredViewAsType(source, R.id.hsl_action1, "field 'hslAction1'", HorizontalScrollView.class);
    target.llAction2Box = Utils.findRequiredViewAsType(source, R.id.ll_action2_box, "field 'llAction2Box'", LinearLayout.class);
    target.hslAction2 = Utils.findRequiredViewAsType(source, R.id.hsl_action2, "field 'hslAction2'", HorizontalScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'doClickCancel'");
    cancelView = view;
    // The debouncing wrapper drops rapid repeat taps before it calls doClickCancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomDialogFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llShareBox = null;
    target.llShare = null;
    target.llAction1Box = null;
    target.hslAction1 = null;
    target.llAction2Box = null;
    target.hslAction2 = null;
    target.tvTitle = null;

    // Removing the listener drops its reference to the fragment, which the anonymous class
    // captured.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
