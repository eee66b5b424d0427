/*
 * Connects BottomListDialogFragment to its inflated layout. The constructor looks up the title and
 * list views and routes cancel-button clicks to doClickCancel, and unbind reverses all of it.
 */
package com.evnotra.pray.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.pray.R;

public class BottomListDialogFragment_ViewBinding implements Unbinder {
  private BottomListDialogFragment target;

  private View btnCancelView;

  @UiThread
  public BottomListDialogFragment_ViewBinding(final BottomListDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvItemBox = Utils.findRequiredViewAsType(source, R.id.lv_item_box, "field 'lvItemBox'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'doClickCancel'");
    btnCancelView = view;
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
    BottomListDialogFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lvItemBox = null;

    // Detaching the listener stops a late click from calling into the fragment.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
