/*
 * Binds SwichEnvironmentFragment's layout. The constructor fills the title field and attaches
 * click listeners to the back button and the three environment choices. Each listener forwards to
 * onViewClicked, which tells the views apart by id. The views are held only so unbind can detach
 * their listeners; unbind also clears the title field and may run only once.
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

public class SwichEnvironmentFragment_ViewBinding implements Unbinder {
  private SwichEnvironmentFragment target;

  private View viewBtnBack;

  private View viewTvOffice;

  private View viewTvOnline;

  private View viewTvProduct;

  @UiThread
  public SwichEnvironmentFragment_ViewBinding(final SwichEnvironmentFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup means a layout without this id fails here, with an error naming tvTitle,
    // rather than at the later setText call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
    // All four listeners are the same debouncing type, so a quick double tap on an environment
    // choice calls onViewClicked once rather than starting two restarts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_office, "method 'onViewClicked'");
    viewTvOffice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_online, "method 'onViewClicked'");
    viewTvOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_product, "method 'onViewClicked'");
    viewTvProduct = view;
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
    SwichEnvironmentFragment target = this.target;
    // target doubles as the bound flag; a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    // Removing the listeners drops the fragment reference held by each anonymous listener.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvOffice.setOnClickListener(null);
    viewTvOffice = null;
    viewTvOnline.setOnClickListener(null);
    viewTvOnline = null;
    viewTvProduct.setOnClickListener(null);
    viewTvProduct = null;
  }
}
