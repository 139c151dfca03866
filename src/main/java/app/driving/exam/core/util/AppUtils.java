/*
 * Static helpers shared by the screens, with no state except the last accepted click time. The
 * progress helpers pair with ExamConfig: progressKey picks the key for the current subject, and
 * resetProgress clears that key and the suffixed entries that ExamineViewModel writes.
 * submitFeedback is the only helper that leaves the calling thread: it does its network work on a
 * new thread and comes back to the main thread for its toast and callback.
 */
package app.driving.exam.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.meldatra.jiakao.cmy.config.ConfigStore;
import com.meldatra.jiakao.cmy.datemodel.DoneQuestion;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.driving.exam.core.config.ExamConfig;
import app.driving.exam.core.config.ResultCallback;

public final class AppUtils {

  /**
   * This is zero until the first click, so the first click is never treated as fast.
   */
  private static long lastClickTime;

  /**
   * The application's meta-data value for key, or null when it is absent.
   */
  public static String getMetaData(Context context, String key) {
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle metaData = info.metaData;
      // A missing key, or a value stored under another type, makes Bundle.getString return null.
      return metaData == null ? null : metaData.getString(key);
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  public static void showToast(String text) {
    ToastUtils.showShort(text);
  }

  /**
   * True for a second click within 500 ms of the last one that got through.
   */
  public static boolean isFastClick() {
    long now = SystemClock.elapsedRealtime();
    // Example: with clicks at 1000, 1300 and 1600 ms, the second is fast, and the third goes
    // through because it comes 600 ms after the last accepted click.
    if (lastClickTime != 0 && now - lastClickTime < 500) {
      return true;
    }
    lastClickTime = now;
    return false;
  }

  public static void showDialog(Dialog dialog) {
    if (dialog != null && !dialog.isShowing()) {
      dialog.show();
    }
  }

  public static void dismissDialog(Dialog dialog) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public static String formatNumber(float value) {
    // Keeps at most two decimals and drops trailing zeros: 3.14159 gives "3.14", 2.0 gives "2" and
    // 0.5 gives "0.5".
    return new DecimalFormat("0.##").format(value);
  }

  /**
   * Shuffles with the seed, so one seed always gives one order; positions follow the new order.
   */
  public static List<DoneQuestion> shuffleDoneQuestions(List<DoneQuestion> list, long seed) {
    // The list is copied, so the caller's order stays, but the DoneQuestion objects are shared and
    // their positions change too.
    List<DoneQuestion> shuffled = new ArrayList<>(list);
    // Random(seed) fixes the shuffle, so a saved seed rebuilds the same random practice order.
    Collections.shuffle(shuffled, new Random(seed));
    for (int i = 0; i < shuffled.size(); i++) {
      shuffled.get(i).setPosition(i);
    }
    return shuffled;
  }

  /**
   * The key of the current subject's progress label for a practice: action 4 sequence, 5 random.
   */
  public static String progressKey(int action) {
    return action == 5 ? ExamConfig.randomProgressKey() : ExamConfig.sequenceProgressKey();
  }

  /**
   * Forgets the practice's saved position, progress label and answered states.
   */
  public static void resetProgress(int action) {
    SPUtils prefs = SPUtils.getInstance();
    String key = progressKey(action);
    // The label, _POSITION and _STATES entries are removed only for the subject selected now, and
    // the other subject's progress stays.
    prefs.remove(key);
    prefs.remove(key + "_POSITION");
    prefs.remove(key + "_STATES");
  }

  public static void openAppMarket(Activity activity, String packageName, String marketPackage) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    if (marketPackage != null && !marketPackage.isEmpty()) {
      intent.setPackage(marketPackage);
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      activity.startActivity(intent);
    } catch (Exception e) {
      showToast("未找到应用市场");
    }
  }

  /**
   * Posts the message and contact to the feedback address in the shipped settings, off the main
   * thread, and hands the reply to callback on the main thread; a failed post only says so.
   */
  public static void submitFeedback(String message, String contact, ResultCallback<String> callback) {
    // The address is read on the calling thread, and the request itself runs on the new thread.
    String address = ConfigStore.getValue(Utils.getApp(), "feedback_url");
    new Thread(() -> {
      String reply;
      try {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Both fields are URL-encoded as UTF-8 form values, and a null message or contact throws
        // inside the try, so it counts as a failed post.
        String body = "message=" + URLEncoder.encode(message, "UTF-8")
            + "&contact=" + URLEncoder.encode(contact, "UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
          out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
          byte[] buffer = new byte[1024];
          for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
          }
        }
        reply = bytes.toString("UTF-8");
      } catch (Exception e) {
        // Any error, including an HTTP error status that makes getInputStream throw, becomes a
        // null reply.
        reply = null;
      }
      String result = reply;
      ThreadUtils.runOnUiThread(() -> {
        if (result == null) {
          showToast("反馈发送失败,请稍后再试");
          return;
        }
        showToast("感谢您的反馈");
        // The callback runs only on success, on the main thread, after the success toast.
        callback.onResult(result);
      });
    }).start();
  }
}
