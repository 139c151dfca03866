/*
 * Stand-in for the maker's banner ad, under its obfuscated name: no ad service is reached, so the
 * container stays empty.
 */
package e.i.a.e.c.a;

import android.app.Activity;
import android.view.ViewGroup;

public final class m0 {

  public static void a(Activity activity, ViewGroup container) {
  }
}
