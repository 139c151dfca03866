/*
 * Builds an alert dialog whose message shows GlobalConfig.channel and the app's version name, with
 * a single button that closes it.
 */
package app.driving.exam.core.widget;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.meldatra.jiakao.cmy.GlobalConfig;

/**
 * Shows the install channel and the version, for support.
 */
public class HiddenDialog extends AlertDialog {

  public HiddenDialog(Activity activity) {
    super(activity);
    // Starts empty, so a failed package lookup still gives a message, with a blank version.
    String version = "";
    try {
      version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // the version line stays empty
    }
    setTitle("应用信息");
    setMessage("渠道: " + GlobalConfig.channel + "\n版本: " + version);
    setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> dismiss());
  }
}
