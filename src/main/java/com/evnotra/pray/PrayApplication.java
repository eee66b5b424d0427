/*
 * Application entry point. It stores itself in a static field for global Context access, then
 * configures the image loader, ShareSDK and the Logger, and installs the crash handler last.
 * Because that handler comes last, an exception thrown earlier in onCreate still reaches the
 * default handler.
 */
package com.evnotra.pray;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Description:应用入口
 */


public class PrayApplication extends Application {

  public static PrayApplication application = null;

  /**
   * Returns null until onCreate has run.
   */
  public static Context getInstance() {
    return application;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    application = this;
    initStetho();
    initImageLoader(this);
    ShareSDK.initSDK(this);
    Logger.addLogAdapter(new AndroidLogAdapter() {
      @Override
      public boolean isLoggable(int priority, String tag) {
        // Returning false for every priority suppresses all Logger output.
        return false;
      }
    });

    CrashHandler crashHandler = CrashHandler.getInstance();
    crashHandler.init(this);
  }

  private void initStetho() {
  }

  private void initImageLoader(Context context) {
    // Ten threads at priority 3 and a 50 MB (52,428,800-byte) disk cache with MD5-hashed file
    // names. LIFO order makes the newest requests load first.
    ImageLoaderConfiguration.Builder imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(3)
        .threadPoolSize(10)
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .diskCacheSize(50 * 1024 * 1024)
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .imageDownloader(new BaseImageDownloader(this) {
          @Override
          protected HttpURLConnection createConnection(String imageUri, Object extra) throws IOException {
            HttpURLConnection conn = super.createConnection(imageUri, extra);
            // Every image request made through this loader carries the same Referer header.
            conn.addRequestProperty("Referer", "http://bbs.appsite.example/");
            return conn;
          }
        });
    ImageLoader.getInstance().init(imageLoaderConfiguration.build());
  }

}
