/*
 * Stand-in for the maker's app-module screen launcher, under its obfuscated name: e opens the app's
 * about screen.
 */
package e.i.a.e.c.a;

import android.app.Activity;
import android.content.Intent;

public final class l0 {

  public static void e(Activity activity) {
    Intent intent = new Intent();
    intent.setClassName(activity, activity.getPackageName() + ".ui.AboutActivity");
    activity.startActivity(intent);
  }
}
