/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it shows a short
 * Toast and gathers the app version and all Build fields. It writes those with the full stack
 * trace to a timestamped file under the app's external "Crash" folder, then prunes that folder to
 * the five newest reports. init must run first, because every later step uses the stored context.
 * In test mode it also schedules an alarm that opens an error screen with the trace. It then waits
 * three seconds and kills the process.
 */
package com.evnotra.pray;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.ui.other.ErrorInfoFragment;
import com.evnotra.pray.utils.FragmentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 可用来定位未捕获的异常
 *
 * 将异常信息写入sd card
 */

class CrashHandler implements Thread.UncaughtExceptionHandler {

  // 程序的Context对象
  private Context context;

  // CrashHandler实例
  private static CrashHandler instance = new CrashHandler();
  // 系统默认的UncaughtException处理类
  private Thread.UncaughtExceptionHandler defaultHandler;
  // 用来存储设备信息和异常信息
  private Map<String, String> deviceInfo = new HashMap<>();
  // 用于格式化日期,作为日志文件名的一部分
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

  /**
   * 保证只有一个CrashHandler实例
   */
  private CrashHandler() {
  }

  /**
   * 获取CrashHandler实例 ,单例模式
   */
  public static CrashHandler getInstance() {
    return instance;
  }

  /**
   * 初始化
   *
   * @param context 上下文
   */
  public void init(Context context) {
    // Keeps the application context rather than the caller's. Saves the previous default handler
    // so uncaughtException can hand off to it.
    this.context = context.getApplicationContext();
    // 获取系统默认的UncaughtException处理器
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    // 设置该CrashHandler为程序的默认处理器
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  /**
   * 当UncaughtException发生时会转入该重写的方法来处理
   *
   * @param thread 线程
   * @param ex 异常
   */
  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    // handleException returns false only for a null throwable, so the saved default handler runs
    // only in that case and only if one existed. Otherwise the app reports the crash and kills
    // itself.
    if (handleException(ex) || defaultHandler == null) {
      if (FragmentUtils.isTestMode()) {
        showErrorActivity(ex);
      }
      // Sleep一会后结束程序
      try {
        // Gives the Toast thread and the scheduled alarm about three seconds before the process is
        // killed.
        Thread.sleep(3000);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      killApp();
    } else {
      // 如果用户没有处理则让系统默认的异常处理器来处理
      defaultHandler.uncaughtException(thread, ex);
    }
  }

  private void showErrorActivity(Throwable ex) {
    // Relies on PrayApplication.onCreate having set the static application instance. The intent
    // carries the fragment class under "clas" and the formatted trace under "error".
    Intent startActivity = new Intent(PrayApplication.getInstance().getApplicationContext(), CommonActivity.class);
    startActivity.putExtra("clas", ErrorInfoFragment.class);
    startActivity.putExtra("error", stackTraceToString(ex));

    PendingIntent pendingIntent = PendingIntent.getActivity(PrayApplication.getInstance().getApplicationContext(),
                                                            0, startActivity, 1);
    AlarmManager mgr = (AlarmManager) PrayApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
    // The alarm is held by the system, so it can start the activity after this process dies. An
    // RTC trigger time of 0 is already past, so it fires as soon as possible.
    mgr.set(AlarmManager.RTC,0, pendingIntent);
  }

  private void killApp() {
    // killProcess ends the process at once; System.exit is reached only if that call returns.
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(1);
  }

  /**
   * 自定义错误处理,收集错误信息并保存日志.
   *
   * @param ex 异常
   * @return true:如果处理了该异常信息;否则返回false
   */
  private boolean handleException(Throwable ex) {
    if (ex == null) {
      return false;
    }
    // 使用Toast来显示异常信息
    new Thread() {
      @Override
      public void run() {
        // A Toast needs a Looper on the thread that shows it. This fresh thread prepares one and
        // loops until killApp ends the process.
        Looper.prepare();
        Toast.makeText(context,
                       FragmentUtils.isTestMode() ? "程序出现异常,即将退出,稍后将弹出错误报告" : "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT)
            .show();
        Looper.loop();
      }
    }.start();
    // 收集设备参数信息
    collectDeviceInfo(context);
    // 保存日志文件
    saveCrashInfoToFile(ex);
    // 清除过期的错误日志
    cleanOldCrashFiles();
    // Always true for a non-null throwable, even when the report file could not be written; the
    // file name from saveCrashInfoToFile is ignored.
    return true;
  }

  /**
   * 收集设备参数信息
   */
  private void collectDeviceInfo(Context ctx) {
    try {
      PackageManager pm = ctx.getPackageManager();
      // A missing package only skips the version entries; the Build fields below are still
      // collected.
      PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
      if (pi != null) {
        String versionName = pi.versionName == null ? "null" : pi.versionName;
        String versionCode = pi.versionCode + "";
        deviceInfo.put("versionName", versionName);
        deviceInfo.put("versionCode", versionCode);
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    Field[] fields = Build.class.getDeclaredFields();
    for (Field field : fields) {
      try {
        field.setAccessible(true);
        // Build fields are static, so the argument to get is ignored. Each field name becomes a
        // key and overwrites any value left in the reused map.
        deviceInfo.put(field.getName(), field.get("").toString());
      } catch (IllegalArgumentException | IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 保存错误信息到文件中
   *
   * @param ex 异常
   * @return 返回文件名称, 未保存时返回null
   */
  private String saveCrashInfoToFile(Throwable ex) {
    ex.printStackTrace();
    StringBuilder infos = buildCrashInfo(ex);
    long timestamp = System.currentTimeMillis();
    // The name has the form crash-<formatted time>-<millis>.txt, and cleanOldCrashFiles sorts on
    // that last dash-separated millisecond part.
    String reportFilename = "crash-" + dateFormat.format(new Date()) + "-" + timestamp + ".txt";

    // SD卡存在且可读写才在SD卡上保存
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      try {
        // Unmounted storage or an IOException while writing both lead to a null return.
        File file = context.getExternalFilesDir("Crash");
        Log.i("CrashHandler", file.toString());
        if (!file.exists()) {
          file.mkdir();
        }
        file = new File(file, reportFilename);
        try (FileOutputStream output = new FileOutputStream(file)) {
          // getBytes encodes with the platform default charset.
          output.write(infos.toString().getBytes());
        }
        return reportFilename;
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  @NonNull
  private StringBuilder buildCrashInfo(Throwable ex) {
    StringBuilder infos = new StringBuilder();
    // HashMap iteration order is unspecified, so the key=value lines come in no fixed order; each
    // line ends in CRLF.
    for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      infos.append(key).append("=").append(value).append("\r\n");
    }
    infos.append(stackTraceToString(ex));
    return infos;
  }

  private String stackTraceToString(Throwable ex) {
    StringWriter info = new StringWriter();
    PrintWriter printWriter = new PrintWriter(info);
    // printStackTrace already includes the Caused by chain; the loop below prints each cause again
    // as a separate trace.
    ex.printStackTrace(printWriter);
    Throwable cause = ex.getCause();
    while (cause != null) {
      cause.printStackTrace(printWriter);
      cause = cause.getCause();
    }
    // Closing flushes the PrintWriter into the StringWriter before its text is read.
    printWriter.close();
    return info.toString();
  }

  /**
   * 清理旧的崩溃日志
   */
  private void cleanOldCrashFiles() {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      File crashDir = context.getExternalFilesDir("Crash");
      // Only files whose names start with crash- and end in txt are counted, so other files in the
      // folder are never deleted.
      File[] filelist = crashDir.listFiles(new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
          if (filename.startsWith("crash-") && filename.endsWith("txt")) {
            return true;
          }
          return false;
        }
      });
      // Keeps the five newest reports. With eight reports, the ascending sort puts the three
      // oldest at indices 0 to 2, and only those are deleted.
      if (filelist.length > 5) {
        Arrays.sort(filelist, new Comparator<File>() {
          @Override
          public int compare(File lhs, File rhs) {
            // String comparison matches numeric order as long as the millisecond parts have the
            // same number of digits.
            String[] lparts = lhs.getName().replace(".txt", "").split("-");
            String[] rparts = rhs.getName().replace(".txt", "").split("-");
            // Compares the last dash-separated part, the millis.
            return lparts[lparts.length - 1].compareTo(rparts[rparts.length - 1]);
          }
        });
        for (int i = 0; i < filelist.length - 5; ++i) {
          filelist[i].delete();
        }
      }
    }
  }
}
