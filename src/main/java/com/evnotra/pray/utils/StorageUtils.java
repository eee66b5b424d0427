/*
 * Picks where the app stores files. When external storage is mounted, it uses a folder named by
 * appFolderName there; otherwise it uses the app's internal files folder. An image subfolder is
 * created under it on demand.
 */
package com.evnotra.pray.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.evnotra.pray.PrayApplication;

import java.io.File;

public class StorageUtils {
    public static String appFolderName = "Crazy" ;

    // 获取 存储目录
    public static File getStorageDir() {
        File dir = null;
        // With an empty appFolderName neither branch runs and null is returned.
        if (!TextUtils.isEmpty(appFolderName)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dir = new File(Environment.getExternalStorageDirectory(), appFolderName);
                dir.mkdirs();
            }
            if (dir == null) {
                dir = PrayApplication.getInstance().getFilesDir();
            }
        }
        return dir;
    }

    public static File getImageDir() {
        File file = new File(getStorageDir(), "/image");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
