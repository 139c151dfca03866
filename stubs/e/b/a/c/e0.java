/*
 * Stand-in for utilcode's Utils under its obfuscated name; hands on to utilcode.
 */
package e.b.a.c;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public final class e0 {

  /** getApp */
  public static Application a() {
    return Utils.getApp();
  }
}
