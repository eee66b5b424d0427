/*
 * View binder for TabPageFragment: the constructor finds the tab strip and pager in the given root
 * view and assigns them to the fragment, and unbind clears both fields.
 */
package com.evnotra.pray.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.pray.R;
import com.evnotra.pray.view.PagerSlidingTabStrip;

public class TabPageFragment_ViewBinding implements Unbinder {
  private TabPageFragment target;

  @UiThread
  public TabPageFragment_ViewBinding(TabPageFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or has another type.
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", PagerSlidingTabStrip.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabPageFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mPager = null;
  }
}
