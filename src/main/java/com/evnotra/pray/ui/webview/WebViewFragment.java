/*
 * Hosts one web page inside a fragment. The URL and an optional fixed title come from newInstance
 * or, failing that, from the host activity's intent, and initWebView then attaches page callbacks
 * and loads the page. The page callbacks switch the progress wheel, the no-network panel and the
 * isFinished flag, and that flag decides whether sharing may start. EventBus events received while
 * the view exists update the right-hand menu button, pass share results to the page or reload it.
 * Menu dialog clicks and activity results for image picks, file choosers, refresh and payment are
 * routed back into the page, mostly as javascript: URLs.
 */
package com.evnotra.pray.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evnotra.pray.R;
import com.evnotra.pray.entity.LoginTourist;
import com.evnotra.pray.entity.ShareCallback;
import com.evnotra.pray.entity.ShareContent;
import com.evnotra.pray.ui.SimpleBaseFragment;
import com.evnotra.pray.ui.other.CommonPayActivity;
import com.evnotra.pray.ui.other.MainActivity;
import com.evnotra.pray.utils.AppInfoUtil;
import com.evnotra.pray.utils.PhotoPicker;
import com.evnotra.pray.utils.ToastUtils;
import com.evnotra.pray.view.TProgressWheel;
import com.evnotra.pray.view.dialog.NewMenuDialog;
import com.evnotra.pray.view.webview.CustomWebChromeClient;
import com.evnotra.pray.view.webview.CustomWebView;
import com.evnotra.pray.view.webview.JavascriptInterFace;
import com.evnotra.pray.view.webview.SimpleOnWebViewCallBack;
import com.evnotra.pray.view.webview.WebViewUtil;
import com.orhanobut.logger.Logger;
import com.ypy.eventbus.EventBus;

import java.lang.reflect.Field;

public class WebViewFragment extends SimpleBaseFragment implements View.OnClickListener, NewMenuDialog.OnMenuDialogItemClickListening {
    
    /**
     * Request code that onActivityResult answers with a reload, but only when the result is
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_REFLASH = 1874;
    @BindView(R.id.webview) CustomWebView webView;
    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.ll_title) LinearLayout llTitle;
    @BindView(R.id.pw) TProgressWheel pw;
    @BindView(R.id.ll_no_network) RelativeLayout llNoNetwork;
    @BindView(R.id.iv_right) ImageView ivRight;
    @BindView(R.id.rl_parent) RelativeLayout rlParent;

    //页面相关
    String url;
    /**
     * Set by the last ShareContent event. The value "0000" keeps the right-hand menu button
     * invisible, any other value shows it, and the value is also passed to WebViewUtil to build
     * the menu items.
     */
    String bzWebviewBtn = "0000";
    /**
     * When this is non-empty it stays on the title bar, and titles reported by onReceivedTitle are
     * ignored.
     */
    String customTitle = "";
    /**
     * True only from onPageFinished until the next page start or load error; the share menu item
     * shows a toast while it is false.
     */
    boolean isFinished = false;

    /**
     * Delegates with an empty title, so the page's own title will be shown.
     */
    public static WebViewFragment newInstance(String url){
        return newInstance(url, "");
    }

    /**
     * The fields are set directly rather than through arguments; if url is left empty, initIntent
     * fills both fields from the activity intent instead.
     */
    public static WebViewFragment newInstance(String url, String customTitle){

        WebViewFragment fragment = new WebViewFragment();
        fragment.url = url;
        fragment.customTitle = customTitle;

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the onEventMainThread handlers run
        // only while the bound views exist.
        EventBus.getDefault().register(this);
        // initIntent must run before initView, because initView sets the title and loads url from
        // these fields.
        initIntent();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initIntent() {
        // Falls back to the intent only when no URL was given. A missing customTitle extra leaves
        // customTitle null, which TextUtils.isEmpty treats as empty.
        if(TextUtils.isEmpty(url)){
            Intent intent = getActivity().getIntent();
            url = intent.getStringExtra("url");
            customTitle = intent.getStringExtra("customTitle");
        }

    }

    private void initView() {

        //标题相关

        tvTitle.setText(customTitle);
        // Inside MainActivity the back button starts hidden and is shown only when the WebView has
        // history; in any other host it is visible.
        btnBack.setVisibility(isMainActivity() ? View.GONE : View.VISIBLE);

        llNoNetwork.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        initWebView();
        tvTitle.setTextColor(Color.WHITE);

    }

    private boolean isMainActivity() {
        return getActivity() instanceof MainActivity;
    }

    private void initWebView() {

        // Callbacks can arrive after the view is torn down, so the finish and error handlers check
        // pw and isDetached before touching views.
        webView.addOnWebViewCallBackListener(new SimpleOnWebViewCallBack() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pw != null && !isDetached()) {
                    pw.setVisibility(View.GONE);
                    // Runs the same script as toShare, but with
                    // JavascriptInterFace.isShowShareDialog set to false.
                    initRight();
                    isFinished = true;

                    // A finished page with an empty title closes the whole host activity.
                    if (TextUtils.isEmpty(webView.getTitle())) {
                        getActivity().finish();
                    }

                    // In MainActivity the back button follows the WebView history again after each
                    // page finishes.
                    if (isMainActivity())
                        btnBack.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url) {
                super.onPageStarted(view, url);
                // WebViewUtil.insertData runs here at every page start, and also right after the
                // first loadUrl and after a menu reload.
                WebViewUtil.insertData(getContext(), webView);

                // Starting a page hides any no-network panel and clears isFinished until
                // onPageFinished sets it again.
                pw.setVisibility(View.VISIBLE);
                llNoNetwork.setVisibility(View.GONE);
                isFinished = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                //显示无网络提示
                if (pw != null && !isDetached()) {
                    // The panel has a click listener, and tapping it reloads the original url.
                    llNoNetwork.setVisibility(View.VISIBLE);
                    pw.setVisibility(View.GONE);
                    isFinished = false;
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(customTitle))
                    tvTitle.setText(title);
            }

        });

        webView.loadUrl(url);

        WebViewUtil.insertData(getContext(), webView);

    }

    @Override
    public void onDestroy() {

        // The WebView is detached from its parent before destroy. Any exception, such as a
        // NullPointerException when there is no parent, is caught and printed so that
        // super.onDestroy still runs; releaseAllWebViewCallback runs only if the earlier steps
        // succeed.
        try {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroy();
            releaseAllWebViewCallback();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Uses reflection to set a static sConfigCallback field inside the platform WebView internals
     * to null. Below SDK 16 the field is reached through mWebViewCore and mBrowserFrame; from 16
     * on it is looked up on android.webkit.BrowserFrame directly. Every exception is swallowed, so
     * where these members are absent the method changes nothing.
     */
    public  void releaseAllWebViewCallback() {
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            } catch (Exception e) {
            }
        } else {
            try {
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame")
                        .getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            } catch (Exception e) {
            }
        }
    }
    
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                goBack();
                break;
            case R.id.iv_right:

                // The menu items are built from bzWebviewBtn, so they reflect the last
                // ShareContent event, or the initial "0000" if none has arrived.
                NewMenuDialog.showCorpusSelectionDialog(getActivity(), this, WebViewUtil.getItemsByWebViewOptions(bzWebviewBtn));

                break;
            case R.id.ll_no_network:
                // Retries the url the fragment was opened with, not necessarily the page that
                // failed.
                webView.loadUrl(url);

                break;
        }
    }

    /**
     * Steps back through the WebView history first, and closes the host activity only when there
     * is no history left.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * 根据网页的分享配置更新右侧按钮
     */
    public void onEventMainThread(ShareContent shareContent) {
        // An empty value from the event falls back to "1111", which makes the button visible.
        if(!TextUtils.isEmpty(shareContent.getBzWebviewBtn())){
            bzWebviewBtn = shareContent.getBzWebviewBtn();
        }else{
            bzWebviewBtn = "1111";
        }

        if(bzWebviewBtn.equals("0000")){
            ivRight.setVisibility(View.INVISIBLE);
        }else{
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(ShareCallback shareCallback) {
        if (webView != null) {
            Logger.d("onEventMainThread.ShareCallback.status  :" + shareCallback.getStatus());
            // Calls the page's setShareStatus function with the status and platform, which are
            // joined into the script without quotes.
            webView.loadUrl("javascript:setShareStatus(" + shareCallback.getStatus() + "," + shareCallback.getPlantform() + ")");
        }
    }

    public void onEventMainThread(LoginTourist loginTourist) {
        if (webView != null) {
            // Reloads the current page on each LoginTourist event.
            webView.reload();
        }
    }

    @Override
    public void onMenuItemClick(String title) {
        // The first menu title starts sharing. It shows a toast and stops when there is no
        // network, returns silently when url equals one fixed page address, and shows a toast
        // while isFinished is false.
        if ("分享".equals(title)) {
                
                if (!AppInfoUtil.isNetworkConnected(context)) {
                    ToastUtils.showToast("网络连接失败");
                    return;
                }

                if ("https://source.example/pages/story.html".equals(url)) {

                    return;
                }

                if (isFinished) {
                    toShare();
                } else {
                    ToastUtils.showToast("请稍后再试");
                }
            
        } else if ("刷新".equals(title)) {
            // The page shown now is reloaded, then WebViewUtil data is inserted again.
            webView.reload();
            WebViewUtil.insertData(getContext(), webView);
        } else if ("复制链接".equals(title)) {
            // Copying the link and opening it in a browser both use webView.getUrl(), the page
            // shown now, not the original url; if that check fails, a toast is shown instead.
            if (isWebViewSiteExist(webView)) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(webView.getUrl());
                ToastUtils.showToast("已复制到剪贴板");
            } else {
                ToastUtils.showToast("当前网页未知，请刷新后再操作～");
            }
        } else if ("在浏览器打开".equals(title)) {
            if (isWebViewSiteExist(webView)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(webView.getUrl());
                intent.setData(content_url);
                startActivity(intent);
            } else {
                ToastUtils.showToast("当前网页未知，请刷新后再操作～");
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code: image picks go to the JS interface, file chooser
        // results complete the pending upload callback, refresh results reload the page, and
        // payment results are passed to the page.
        if (PhotoPicker.isPickRequest(requestCode)) {
            webView.getJsInterface().handlerChooseImageResult(requestCode, resultCode, data);
        } else if (requestCode == CustomWebChromeClient.REQUEST_FILE_CHOOSER) {

            // Below API 21 the single-Uri upload callback is used; from 21 on, the Uri array from
            // FileChooserParams.parseResult is used. Either way, the stored callback is cleared
            // afterwards.
            if (AppInfoUtil.getSdkVersion() < 21){
                Uri uri = webView.getChromeClient().parseResult(getActivity(),resultCode, data);
                webView.getChromeClient().getUploadMessage().onReceiveValue(uri);
                webView.getChromeClient().setUploadMessage(null);
            }else{
                webView.getChromeClient().getUploadMessageApi21().onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                webView.getChromeClient().setUploadMessageApi21(null);
            }
        }else if(requestCode == REQUEST_CODE_REFLASH && resultCode == Activity.RESULT_OK){
            webView.reload();
        } else if (CommonPayActivity.REQUEST_CODE_PAY_MONEY == requestCode && Activity.RESULT_OK == resultCode) {
            // Status defaults to 0 when the extra is missing. For example, status 1, extra "a" and
            // order "42" produce javascript:payResultWithType(1,'a','42').
            int payStatus = data.getIntExtra("extra_data", 0);
            String extraData = data.getStringExtra("extra_data_2");
            String orderId = data.getStringExtra("extra_data_3");
            webView.loadUrl("javascript:payResultWithType(" + payStatus + ",'" + extraData + "','" + orderId + "')");
        }
    }

    /**
     * A null or empty URL gives false; otherwise any URL containing "http" anywhere counts, so
     * https pages pass and about:blank does not.
     */
    private boolean isWebViewSiteExist(WebView webview) {
        String url = webview.getUrl();

        return !TextUtils.isEmpty(url) && url.contains("http");
    }

    public void toShare() {
        // The flag is set before the script is injected. The script passes the innerHTML of the
        // element with id share to window.Crazy.getJson with false, or passes a default webShare
        // JSON with true when that element is missing or empty.
        JavascriptInterFace.isShowShareDialog = true;
        webView.loadUrl("javascript:"
                + "if(document.getElementById('share')&&document.getElementById('share').innerHTML){window.Crazy.getJson(document.getElementById('share').innerHTML,false);}"
                + "else{window.Crazy.getJson('{\"type\":\"webShare\",\"shareList\": [\"ShareTypeSinaWeibo\",\"ShareTypeQQSpace\",\"ShareTypeWeixinSession\",\"ShareTypeWeixinTimeline\"],\"content\":\"\",\"url\":\"\",\"title\":\"\",\"description\":\"\",\"image\":\"\"}',true)}"
                + ";");

    }
    public void initRight() {
        JavascriptInterFace.isShowShareDialog = false;
        webView.loadUrl("javascript:"
                + "if(document.getElementById('share')&&document.getElementById('share').innerHTML){window.Crazy.getJson(document.getElementById('share').innerHTML,false);}"
                + "else{window.Crazy.getJson('{\"type\":\"webShare\",\"shareList\": [\"ShareTypeSinaWeibo\",\"ShareTypeQQSpace\",\"ShareTypeWeixinSession\",\"ShareTypeWeixinTimeline\"],\"content\":\"\",\"url\":\"\",\"title\":\"\",\"description\":\"\",\"image\":\"\"}',true)}"
                + ";");
    }
}
