/*
 * Saves an image from a long-pressed WebView element to the public Pictures folder.
 * showSaveImageDialog asks for confirmation first, then loads the image's URL through Universal
 * Image Loader. It writes the bitmap with saveImgToAlbum, which calls saveToFile and then asks the
 * media scanner to index the file. A toast reports whether the path came back non-empty.
 */
package com.evnotra.pray.view.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView.HitTestResult;

import com.evnotra.pray.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class PicUtil {

    public static void showSaveImageDialog(final CustomWebView webView) {
        // Only image hits, including images inside links, get the dialog; other long presses do
        // nothing.
        final HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() == HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setTitle("提示");
            builder.setMessage("保存图片到相册");
            builder.setPositiveButton("确认", new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For these hit types getExtra holds the image URL.
                    final String picUrl = hitTestResult.getExtra();
                    ImageLoader.getInstance().loadImage(picUrl, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                            try {
                                // The current time in milliseconds names the file, e.g.
                                // 1500000000000.png, so saveToFile writes it as PNG; a null bitmap
                                // skips saving and counts as failure.
                                String path = bitmap != null ? saveImgToAlbum(webView.getContext(), bitmap, System.currentTimeMillis() + ".png") : "";
                                ToastUtils.showToast(TextUtils.isEmpty(path) ? "保存失败,请重试！" : "保存成功");
                                // Called inside the try, so an exception thrown from saving also
                                // ends in the failure toast.
                                super.onLoadingComplete(arg0, arg1, bitmap);
                            } catch (Exception e) {
                                ToastUtils.showToast("保存失败,请重试！");
                            }
                        }
                    });
                }
            });
            builder.setNegativeButton("取消", new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // no ops
                }
            });
            builder.create().show();
        }
    }

    public static String saveImgToAlbum(Context context, Bitmap bitmap, String fileName) {
        // The folder is created on demand if it does not exist yet.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, fileName);
        boolean isSuccess = saveToFile(bitmap, file);
        // The scan request is sent whether or not the write succeeded; success shows only in the
        // return value, an absolute path or "".
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        if (isSuccess) {
            return file.getAbsolutePath();
        }
        return "";

    }

    /**
     * The format follows the extension: .jpg or .jpeg gives JPEG and .png gives PNG, both at
     * quality 100; a null file or bitmap returns false before anything is opened.
     */
    public static boolean saveToFile(Bitmap bitmap, File file) {
        if (null == file || null == bitmap) {
            return false;
        }
        file.getParentFile().mkdirs();
        boolean result = false;
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            String name = file.getName().toLowerCase(Locale.US);
            if (name.endsWith(".jpeg") || name.endsWith(".jpg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } else if (name.endsWith(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
            fileOutputStream.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so a failed compress or flush does not leave the
            // file handle open.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
