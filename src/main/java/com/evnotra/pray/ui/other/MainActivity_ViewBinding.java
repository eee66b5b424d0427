/*
 * Binds MainActivity's layout. The constructor looks up the container and the radio group. For
 * each of the three tab buttons, it both stores the button in the activity field and attaches a
 * click listener that forwards to onViewClicked. unbind nulls every activity field and detaches
 * the listeners, and may run only once.
 */
package com.evnotra.pray.ui.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.pray.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewRbTemple;

  private View viewRbDisabuse;

  private View viewRbSetting;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    // One lookup serves both the field and the click method. castView then checks the type,
    // failing with the quoted description if the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.rb_temple, "field 'rbTemple' and method 'onViewClicked'");
    target.rbTemple = Utils.castView(view, R.id.rb_temple, "field 'rbTemple'", RadioButton.class);
    viewRbTemple = view;
    // This click listener only forwards the click. The radio group's checked state still changes,
    // so tab switching is driven by the checked-change listener set in MainActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_disabuse, "field 'rbDisabuse' and method 'onViewClicked'");
    target.rbDisabuse = Utils.castView(view, R.id.rb_disabuse, "field 'rbDisabuse'", RadioButton.class);
    viewRbDisabuse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_setting, "field 'rbSetting' and method 'onViewClicked'");
    target.rbSetting = Utils.castView(view, R.id.rb_setting, "field 'rbSetting'", RadioButton.class);
    viewRbSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The group gets no listener here; MainActivity installs its checked-change listener after
    // binding.
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target doubles as the bound flag, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.rbTemple = null;
    target.rbDisabuse = null;
    target.rbSetting = null;
    target.rgTab = null;

    // Detaching drops the references to the activity held by the anonymous listeners.
    viewRbTemple.setOnClickListener(null);
    viewRbTemple = null;
    viewRbDisabuse.setOnClickListener(null);
    viewRbDisabuse = null;
    viewRbSetting.setOnClickListener(null);
    viewRbSetting = null;
  }
}
