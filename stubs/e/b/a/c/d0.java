/*
 * Stand-in for utilcode's TimeUtils under its obfuscated name; hands on to utilcode.
 */
package e.b.a.c;

import com.blankj.utilcode.util.TimeUtils;

public final class d0 {

  /** millis2String */
  public static String a(long millis, String pattern) {
    return TimeUtils.millis2String(millis, pattern);
  }
}
