/*
 * Binds SongZiLingMiaoActivity's llPrice field and attaches click listeners to the back button and
 * the five preset amount views, each forwarding to onViewClicked. The views are kept in fields so
 * unbind can detach the listeners and drop the references. Each listener is a
 * DebouncingOnClickListener, which suppresses rapid repeated clicks before forwarding.
 */
package com.evnotra.pray.ui.temple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.pray.R;

public class SongZiLingMiaoActivity_ViewBinding implements Unbinder {
  private SongZiLingMiaoActivity target;

  /**
   * Kept only so unbind can remove the listener; the same holds for the five view fields below.
   */
  private View btnBackView;

  private View tvRandomView;

  private View tv666View;

  private View tv2000View;

  private View tv6600View;

  private View tv8800View;

  /**
   * Must run on the UI thread, as the annotation states, because it sets listeners on views.
   */
  @UiThread
  public SongZiLingMiaoActivity_ViewBinding(final SongZiLingMiaoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the layout lacks the id, so every
    // listed view must exist in the activity's layout.
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    // The description string is used only in the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_random, "method 'onViewClicked'");
    tvRandomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_6_66, "method 'onViewClicked'");
    tv666View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_20_00, "method 'onViewClicked'");
    tv2000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_66_00, "method 'onViewClicked'");
    tv6600View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_88_00, "method 'onViewClicked'");
    tv8800View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SongZiLingMiaoActivity target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPrice = null;

    // Detaching each listener stops clicks from reaching the activity after unbinding.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvRandomView.setOnClickListener(null);
    tvRandomView = null;
    tv666View.setOnClickListener(null);
    tv666View = null;
    tv2000View.setOnClickListener(null);
    tv2000View = null;
    tv6600View.setOnClickListener(null);
    tv6600View = null;
    tv8800View.setOnClickListener(null);
    tv8800View = null;
  }
}
