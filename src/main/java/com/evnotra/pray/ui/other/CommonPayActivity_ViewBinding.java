/*
 * Binds CommonPayActivity's title bar, order text views, payment option view and pay button to the
 * views in its inflated layout, and clears them again in unbind. The constructor is marked to run
 * on the UI thread with a view tree that contains every listed id, and unbind may be called only
 * once per instance.
 */
package com.evnotra.pray.ui.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.pray.R;
import com.evnotra.pray.view.PaymentOptionView;

public class CommonPayActivity_ViewBinding implements Unbinder {
  private CommonPayActivity target;

  @UiThread
  public CommonPayActivity_ViewBinding(CommonPayActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has a different type, so
    // the layout must contain all eleven ids.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.cbTitleSecRight = Utils.findRequiredViewAsType(source, R.id.cb_title_sec_right, "field 'cbTitleSecRight'", CheckBox.class);
    target.btnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
    target.rlTitleReal = Utils.findRequiredViewAsType(source, R.id.rl_title_real, "field 'rlTitleReal'", RelativeLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.povView = Utils.findRequiredViewAsType(source, R.id.pov_view, "field 'povView'", PaymentOptionView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonPayActivity target = this.target;
    // Reading and clearing target first makes a repeated unbind throw before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be released, and any access after this finds
    // null.
    target.btnBack = null;
    target.tvTitle = null;
    target.cbTitleSecRight = null;
    target.btnTitleRight = null;
    target.rlTitleReal = null;
    target.rlTitle = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvMoney = null;
    target.povView = null;
    target.btnPay = null;
  }
}
