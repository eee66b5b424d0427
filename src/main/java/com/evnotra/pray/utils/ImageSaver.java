/*
 * Writes bitmaps to disk as JPEG files and reports where they went. saveBitmap encodes to a given
 * path, and saveBitmapToDir joins a folder and file name before calling it. saveBitmapToPictures
 * writes into the shared Pictures folder through FileUtil and then asks the media scanner to index
 * the file. Each returns the absolute path on success or "" on failure.
 */
package com.evnotra.pray.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * description:图片保存方法
 */
public class ImageSaver {

    /**
     * 将图片保存至指定的路径
     */
    public static String saveBitmap(String path, Bitmap bmp) {
        File pictrueFile = new File(path);
        // Any old file at the path is deleted first. The parent folder is not created here, so a
        // missing folder ends in FileNotFoundException and "".
        if (pictrueFile.exists()) {
            pictrueFile.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictrueFile);
            // JPEG at quality 80, so any transparency in the bitmap is lost.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            Log.i("ImagePicUtils", "saveBitmap-successful");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
        }
        // When writing failed, "" is returned instead of the path.
        return pictrueFile.getAbsolutePath();
    }

    /**
     * 指定 目录下保存图片
     */
    public static String saveBitmapToDir(String DirPath, String fileName, Bitmap bmp) {
        String path = DirPath + File.separator + fileName;
        return saveBitmap(path, bmp);
    }

    @NonNull
    public static String saveBitmapToPictures(Context context, Bitmap bmp, String fileName) {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);//公共目录
        if (!file.exists()) {
            file.mkdirs();//创建文件夹
        }
        File dist = new File(file, fileName);
        boolean saveSuccess = FileUtil.saveBitmapToFile(bmp, dist);
        // The scan broadcast is sent whether or not the write succeeded, so gallery apps can pick
        // up the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dist)));
        return saveSuccess ? dist.getAbsolutePath() : "";
    }

}
