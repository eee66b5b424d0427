/*
 * Wires GuideImageFragment's iv field to the view with id iv under the given root, and clears it
 * again on unbind.
 */
package com.evnotra.pray.ui.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.pray.R;

public class GuideImageFragment_ViewBinding implements Unbinder {
  private GuideImageFragment target;

  @UiThread
  public GuideImageFragment_ViewBinding(GuideImageFragment target, View source) {
    this.target = target;

    // Throws if the layout has no such view or it is not an ImageView.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideImageFragment target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
  }
}
