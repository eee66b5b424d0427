/*
 * Fills the view fields of a WebViewFragment from a root view and later clears them. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which fails when a view is
 * missing or has the wrong type. unbind sets every field back to null.
 */
package com.evnotra.pray.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.pray.R;
import com.evnotra.pray.view.TProgressWheel;
import com.evnotra.pray.view.webview.CustomWebView;

public class WebViewFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    // Each description string names the field in the error message if that lookup fails.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", CustomWebView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.pw = Utils.findRequiredViewAsType(source, R.id.pw, "field 'pw'", TProgressWheel.class);
    target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the fragment's null checks on pw and webView make late page callbacks
    // and events skip their work.
    target.webView = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.llTitle = null;
    target.pw = null;
    target.llNoNetwork = null;
    target.ivRight = null;
    target.rlParent = null;
  }
}
