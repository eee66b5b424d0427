/*
 * Relays web page events to registered listeners in the order they were added: new-window requests
 * made by a user gesture, loading progress and page titles. For file inputs it opens the system
 * chooser and keeps the page's callback so the host activity can answer it. parseResult turns the
 * chooser or camera result into a Uri for a copied local image.
 */
package com.evnotra.pray.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Toast;

import com.evnotra.pray.utils.FileUtil;

import java.util.ArrayList;

/**
 * 添加获得网页标题的监听
 */

public class CustomWebChromeClient extends WebChromeClient {

    /**
     * No removal method exists here; a listener added twice is called twice.
     */
    private ArrayList<OnWebViewCallBackListener> onWebViewCallBackListeners = new ArrayList<>();

    /**
     * Request code the host activity must match in onActivityResult before answering the stored
     * callback.
     */
    public static final int REQUEST_FILE_CHOOSER = 2888;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageApi21;
    private Uri mCapturedImageURI = null;

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        boolean result = false;
        if (!isDialog && isUserGesture) {
            Message mMessage = view.getHandler().obtainMessage();
            view.requestFocusNodeHref(mMessage);
            // 之后取出message中含有的新的连接地址。
            String url = mMessage.getData().getString("url");

            for (OnWebViewCallBackListener callBackListener : onWebViewCallBackListeners) {
                callBackListener.onCreateWindow(view, resultMsg, url);
            }
        }else {
            result = super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return result;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        for (OnWebViewCallBackListener callBackListener : onWebViewCallBackListeners) {
            callBackListener.onProgress(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        for (OnWebViewCallBackListener callBackListener : onWebViewCallBackListeners) {
            callBackListener.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants a fixed 5 × 1024 × 1024 = 5,242,880 bytes, whatever size was asked for.
        long leftSpace = 5 * 1024 * 1024;
        quotaUpdater.updateQuota(leftSpace);
    }

    /**
     * 调用文件
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        Log.d("@@", "onShowFileChooser ");
        //Android L
        uploadMessageApi21 = filePathCallback;
        Intent fileChooserIntent = fileChooserParams.createIntent();

        try {
            ((Activity) webView.getContext()).startActivityForResult(fileChooserIntent, REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // Clearing the callback and returning false tells WebView no chooser was shown.
            uploadMessageApi21 = null;
            Toast.makeText(webView.getContext().getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }


    public ValueCallback<Uri[]> getUploadMessageApi21() {
        return uploadMessageApi21;
    }

    public void setUploadMessageApi21(ValueCallback<Uri[]> uploadMessageApi21) {
        this.uploadMessageApi21 = uploadMessageApi21;
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning false leaves console messages to WebView's default handling.
        return false;
    }

    /**
     * Returns null for any result other than RESULT_OK or when no path resolves; otherwise returns
     * the Uri of a copy in FileUtil.externalDir. With no intent data, it falls back to
     * mCapturedImageURI, as a camera capture may return none.
     */
    public Uri parseResult(Activity mContext, int resultCode, Intent data) {

        if (Activity.RESULT_OK == resultCode) {
            String imagePath = "";
            if (data == null) {
                //有可能拍照时，data就为空
                imagePath = FileUtil.getPathFromUri(mContext, mCapturedImageURI);
            } else {
                Uri uri = data.getData();
                imagePath = FileUtil.getPathFromUri(mContext, uri);
            }
            if (imagePath == null) {
                return null;
            }
            //复制文件
            return FileUtil.copyImageToDir(mContext,imagePath,FileUtil.externalDir);
        }
        return null;
    }


    public void addOnWebViewCallBackListeners(OnWebViewCallBackListener callBackListener) {
        onWebViewCallBackListeners.add(callBackListener);
    }
}
