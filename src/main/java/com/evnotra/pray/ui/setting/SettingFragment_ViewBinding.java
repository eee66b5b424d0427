/*
 * Connects SettingFragment to its layout. The constructor looks up each view by id, assigns the
 * ones the fragment declares as fields, and gives each clickable row a DebouncingOnClickListener
 * that forwards to onViewClicked. References to the seven clickable views are kept so unbind can
 * detach their listeners, clear the fragment's view fields and drop the target. It must be
 * constructed after the layout exists, and unbind may run only once.
 */
package com.evnotra.pray.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.pray.R;
import com.evnotra.pray.view.CircleImageView;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Held only so unbind can remove the click listener; for the login, version and pray rows these
   * are the only references, because the fragment has no fields for them.
   */
  private View viewLogin;

  private View viewVersionName;

  private View viewFeedback;

  private View viewRecommendToFriend;

  private View viewEvn;

  private View viewUrl;

  private View viewPray;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    // Keeping the target lets unbind tell whether the bindings were already cleared.
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is missing or of another
    // type.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvDonation = Utils.findRequiredViewAsType(source, R.id.tv_donation, "field 'tvDonation'", TextView.class);
    target.tvLoginDays = Utils.findRequiredViewAsType(source, R.id.tv_login_days, "field 'tvLoginDays'", TextView.class);
    // Rows that are both a field and a click target are found once, cast to LinearLayout,
    // remembered for unbind and wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_recommend_to_friend, "field 'llRecommendToFriend' and method 'onViewClicked'");
    target.llRecommendToFriend = Utils.castView(view, R.id.ll_recommend_to_friend, "field 'llRecommendToFriend'", LinearLayout.class);
    viewRecommendToFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback' and method 'onViewClicked'");
    target.llFeedback = Utils.castView(view, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.tvEvn = Utils.findRequiredViewAsType(source, R.id.tv_evn, "field 'tvEvn'", TextView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_evn, "field 'llEvn' and method 'onViewClicked'");
    target.llEvn = Utils.castView(view, R.id.ll_evn, "field 'llEvn'", LinearLayout.class);
    viewEvn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_url, "field 'llUrl' and method 'onViewClicked'");
    target.llUrl = Utils.castView(view, R.id.ll_url, "field 'llUrl'", LinearLayout.class);
    viewUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three rows are click targets only, so they are remembered and wired but never assigned
    // to the fragment.
    view = Utils.findRequiredView(source, R.id.ll_login, "method 'onViewClicked'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version_name, "method 'onViewClicked'");
    viewVersionName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pray, "method 'onViewClicked'");
    viewPray = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields keeps it from holding the old view tree after its view is
    // destroyed.
    target.ivHead = null;
    target.tvUsername = null;
    target.tvDonation = null;
    target.tvLoginDays = null;
    target.llRecommendToFriend = null;
    target.llFeedback = null;
    target.tvVersionName = null;
    target.tvEvn = null;
    target.tvComplete = null;
    target.llEvn = null;
    target.llUrl = null;

    // Each removed listener captured the fragment, so clearing them releases that reference along
    // with the stored views.
    viewRecommendToFriend.setOnClickListener(null);
    viewRecommendToFriend = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewEvn.setOnClickListener(null);
    viewEvn = null;
    viewUrl.setOnClickListener(null);
    viewUrl = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewVersionName.setOnClickListener(null);
    viewVersionName = null;
    viewPray.setOnClickListener(null);
    viewPray = null;
  }
}
