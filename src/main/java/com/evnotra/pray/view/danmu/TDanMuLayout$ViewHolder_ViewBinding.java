/*
 * Finds the head image and text views in an inflated message row and stores them in a holder's
 * fields, then clears those fields again on unbind.
 */
package com.evnotra.pray.view.danmu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.pray.R;
import com.evnotra.pray.view.CircleImageView;

public class TDanMuLayout$ViewHolder_ViewBinding implements Unbinder {
  private TDanMuLayout.ViewHolder holder;

  @UiThread
  public TDanMuLayout$ViewHolder_ViewBinding(TDanMuLayout.ViewHolder target, View source) {
    this.holder = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and uses
    // the quoted field name in that error.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TDanMuLayout.ViewHolder target = holder;
    // A second unbind finds holder already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.ivHead = null;
    target.tv = null;
  }
}
