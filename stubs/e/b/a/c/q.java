/*
 * Stand-in for utilcode's LogUtils under its obfuscated name; hands on to utilcode.
 */
package e.b.a.c;

import com.blankj.utilcode.util.LogUtils;

public final class q {

  /** dTag */
  public static void a(String tag, Object... contents) {
    LogUtils.dTag(tag, contents);
  }
}
