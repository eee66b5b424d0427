/*
 * Connects script in a page shown by CustomWebView to native code. Methods marked
 * @JavascriptInterface run on the WebView's bridge thread, so anything that builds a dialog is
 * moved to the UI thread with runOnUiThread. getJson turns a share payload into a ShareContent,
 * posts it on EventBus, and then either starts WeChat login (reloading the page on success) or
 * opens the share dialog. uploadImage saves the upload target in fields and opens a PhotoPicker.
 * The hosting activity must then pass its activity result to handlerChooseImageResult, which
 * uploads the chosen file and reports back to the page through uploadImageCallback.
 */
package com.evnotra.pray.view.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareCrazy;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnotra.pray.entity.ImageUploadParams;
import com.evnotra.pray.entity.ShareCallback;
import com.evnotra.pray.entity.ShareContent;
import com.evnotra.pray.http.ApiClient;
import com.evnotra.pray.http.ErrorObserver;
import com.evnotra.pray.utils.DialogUtil;
import com.evnotra.pray.utils.LoginUtil;
import com.evnotra.pray.utils.PhotoPicker;
import com.evnotra.pray.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ypy.eventbus.EventBus;

import io.reactivex.annotations.NonNull;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * WebView 与前端 交互 接口
 */
public class JavascriptInterFace {
    /**
     * Page that calls in here; it is reloaded after login and receives the upload callbacks.
     */
    private CustomWebView webView;
    /**
     * Taken from the WebView and cast to Activity, and to FragmentActivity for uploads, so the
     * WebView must be hosted by such an activity.
     */
    private Context context;

    /**
     * Created by uploadImage, so handlerChooseImageResult must only be called after a pick was
     * started from the page.
     */
    private PhotoPicker imageSelectHelper;
    /**
     * Kept between uploadImage and the later activity result, because the upload happens in a
     * different callback.
     */
    private String uploadUrl;
    private String uploadClassName;

    /**
     * Static, so it is shared by every instance; when false, getJson still posts the parsed
     * content but shows no share dialog.
     */
    public static boolean isShowShareDialog = true;

    /**
     * Package-private; the context comes from the WebView itself, not from a separate argument.
     */
    JavascriptInterFace(CustomWebView webView) {
        this.context = webView.getContext();
        this.webView = webView;
    }

    @JavascriptInterface
    public String getBZToken() {
        // Returned synchronously to the calling script as the return value of the bridge call.
        return WebViewUtil.getAccessTokenForPage((Activity) context, webView);
    }

    @JavascriptInterface
    public void closeTouch() {
        // The page calls closeTouch to pass true to setCanScrollHor; openTouch below passes false.
        webView.setCanScrollHor(true);
    }

    @JavascriptInterface
    public void openTouch() {
        webView.setCanScrollHor(false);
    }

    /**
     * When isBase64 is false the payload is URL-decoded first, e.g. "%7B%22title%22%3A%22a%22%7D"
     * becomes {"title":"a"}; when true the string is parsed as given, with no further decoding
     * here.
     */
    @JavascriptInterface
    public void getJson(String json, boolean isBase64) {
        try {

            if (!isBase64) {
                json = URLDecoder.decode(json, "UTF-8");
            }
            if (!TextUtils.isEmpty(json)) {
                ShareContent content = new Gson().fromJson(json, ShareContent.class);
                // Posted before the branch below, so EventBus subscribers see every parsed
                // payload, whether it leads to login or to sharing.
                EventBus.getDefault().post(content);
                // getType is read only when weixinLogin is not 1, so a login payload without a
                // type must set weixinLogin to 1.
                if (content.getWeixinLogin() == 1 || content.getType().equals(ShareContent.WebType.weixinLogin.toString())) {
                    // 网页在 JavaBridge 线程调用本方法, 登录的加载框只能在主线程创建
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkOauth(content);
                        }
                    });
                }
                else {
                    if (isShowShareDialog) shareAction(content);
                }
                // Independent of the branch above: a payload with debug set to 1 also shows its
                // decoded JSON in a dialog that cannot be dismissed by tapping outside.
                if (content.getDebug() == 1) {
                    // Copied into a final local because the json parameter is reassigned above and
                    // so cannot be captured by the Runnable.
                    final String message = json;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new android.app.AlertDialog.Builder(context)
                                    .setTitle(content.getTitle())
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .setCancelable(false)
                                    .create().show();
                        }
                    });
                }
            } else {
                // Reached when the payload is empty after decoding; the user only gets a toast.
                ToastUtils.showToast("分享出错，请刷新后再试");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 调起微信授权登录,成功后刷新页面
    private void checkOauth(ShareContent content) {
        // Runs on the UI thread because the loading dialog passed to LoginUtil is created here.
        LoginUtil.loginByPlatform((Activity) context,DialogUtil.createLoadingDialog((Activity) context, null),
                Wechat.NAME, new LoginUtil.OnLoginCallBack() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast("绑定微信成功");
                        // On success the page is reloaded so it can pick up the new binding state.
                        if(webView!=null){
                            webView.reload();
                        }
                    }

                    @Override
                    public void onError(String str) {
                        ToastUtils.showToast(str);
                    }
                });
    }

    private void shareAction(final ShareContent mContent) {
        if (isShowShareDialog)
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareCrazy.showShareDialog((Activity) context, TextUtils.isEmpty(mContent.getTitle()) ? webView.getTitle() : mContent.getTitle(),
                            TextUtils.isEmpty(mContent.getContent()) ? webView.getTitle() + webView.getUrl() : mContent.getContent(),
                            TextUtils.isEmpty(mContent.getImage()) ? "http://img.example/sys/2017/07/28/4cb9a0512276de373f484a88866e6eaf108375.jpg" : mContent.getImage(),
                            TextUtils.isEmpty(mContent.getUrl()) ? webView.getUrl() : mContent.getUrl(), "",
                            mContent.getShareList(), mContent);
                }
            });

    }

    //此方法用于第三方登陆
    private void loginWithOther(final String whichPlatform, final Activity activity) {
        // SSO is turned off, and any stored account is removed, so the user always goes through a
        // fresh authorization.
        final Platform platform = ShareSDK.getPlatform(activity.getApplication(), whichPlatform);
        platform.SSOSetting(false);
        if (platform.isValid()) {
            ShareSDK.removeCookieOnAuthorize(true);
            platform.removeAccount();
        }
        // Cancel and error are reported as ShareCallback events on EventBus; success reads the
        // token and user id from the platform's store and hands them to getAccessToken.
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                EventBus.getDefault().post(new ShareCallback(ShareCallback.WEIXIN_FAILED));
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                String userKey = platform.getDb().getToken();
                String platformUserId = platform.getDb().getUserId();
                Bundle bundle = new Bundle(3);
                bundle.putString("PlatformToken", userKey);
                bundle.putString("PlatformId", platformUserId);
                bundle.putString("Platform", whichPlatform);
                getAccessToken(platformUserId, userKey, whichPlatform, activity);

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                EventBus.getDefault().post(new ShareCallback(ShareCallback.WEIXIN_CANCLE));
            }
        });
        platform.authorize();
    }

    /**
     * Receives the platform user id and token from loginWithOther's success callback; it has no
     * body in this class, so only an override gives it an effect.
     */
    protected void getAccessToken(final String platformUserId, final String userKey, final String whichPlatform, final Activity activity) {
    }


    /**
     * 通过 JS 上传 图片
     *
     * @param uploadUrl       上传地址
     * @param uploadClassName 分类
     */
    @JavascriptInterface
    public void uploadImage(String uploadUrl, String uploadClassName) {
        // Saved here because the upload runs later, from handlerChooseImageResult.
        this.uploadUrl = uploadUrl;
        this.uploadClassName = uploadClassName;
        // A new picker is created for each request, replacing any earlier one.
        imageSelectHelper = new PhotoPicker((FragmentActivity) context);
        imageSelectHelper.showDialog();
    }

    /**
     * PhotoPicker turns the activity result into a file path; an empty path (a cancelled pick or
     * an unrelated request) means nothing is uploaded.
     */
    public void handlerChooseImageResult(int requestCode, int resultCode, Intent data) {
        String imgPath = imageSelectHelper.onActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(imgPath)) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            //添加文件部分
            builder.addFormDataPart("file", "upload.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new File(imgPath)));
            // Only the class comes from the page; the forcename, authkey and callback parts below
            // are added only when they are non-empty.
            ImageUploadParams params = new ImageUploadParams(uploadClassName,null,null,null);
            builder.addFormDataPart("class", params.classType);
            if (!TextUtils.isEmpty(params.forcename)) {
                builder.addFormDataPart("forcename", params.forcename);
            }
            if (!TextUtils.isEmpty(params.authkey)) {
                builder.addFormDataPart("authkey", params.authkey);
            }
            if (!TextUtils.isEmpty(params.callback)) {
                builder.addFormDataPart("callback", params.callback);
            }
            // Sets the body to multipart/form-data, which the form parts above need.
            builder.setType(MultipartBody.FORM);

            ApiClient
                    .createService(context)
                    .postUpLoadImage(uploadUrl, builder.build())
                    .subscribe(new ErrorObserver<JsonElement>() {
                        @Override
                        public void onNext(@NonNull JsonElement result) {
                            super.onNext(result);
                            // 以转义后的 JS 字符串字面量传给页面
                            webView.loadUrl("javascript:uploadImageCallback(" + JSONObject.quote(result.toString()) + ")");
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            super.onError(errorCode, errorMessage);
                            // The error is built by hand as JSON, e.g. code 500 and message
                            // "timeout" give {"error_code":500,"error_message":"timeout"}; it is
                            // then quoted again so the page gets a string, in the same shape as
                            // the success path.
                            String json = "{\"error_code\":" + errorCode + ",\"error_message\":" + JSONObject.quote(errorMessage) + "}";
                            webView.loadUrl("javascript:uploadImageCallback(" + JSONObject.quote(json) + ")");
                        }
                    });
        }

    }

}
