/*
 * Connects ErrorInfoFragment to its inflated layout. The constructor fills the message text field
 * and puts click listeners on the back button and the share text, both forwarding to
 * onViewClicked. unbind undoes all of this and may run only once. The clicked views are kept in
 * fields only so unbind can detach their listeners.
 */
package com.evnotra.pray.ui.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.pray.R;

public class ErrorInfoFragment_ViewBinding implements Unbinder {
  private ErrorInfoFragment target;

  private View viewBtnBack;

  private View viewTvShare;

  @UiThread
  public ErrorInfoFragment_ViewBinding(final ErrorInfoFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once, with the quoted field description in the error, when the id
    // is missing from source, instead of leaving a null field.
    target.tvErrorInfo = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'tvErrorInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
    // The debouncing listener collapses rapid repeat taps, so a double tap on share does not open
    // two share dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorInfoFragment target = this.target;
    // A null target marks bindings that were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvErrorInfo = null;

    // Clearing the listeners drops the fragment reference that the anonymous listeners hold.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
