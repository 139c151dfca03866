/*
 * Stand-in for utilcode's SPUtils under its obfuscated name; hands on to utilcode.
 */
package e.b.a.c;

import com.blankj.utilcode.util.SPUtils;

public final class w {

  private final SPUtils prefs;

  private w(SPUtils prefs) {
    this.prefs = prefs;
  }

  /** getInstance */
  public static w a() {
    return new w(SPUtils.getInstance());
  }

  /** getString */
  public String a(String key) {
    return prefs.getString(key);
  }

  /** getString with a default */
  public String a(String key, String defaultValue) {
    return prefs.getString(key, defaultValue);
  }

  /** getInt with a default */
  public int a(String key, int defaultValue) {
    return prefs.getInt(key, defaultValue);
  }

  /** getLong with a default */
  public long a(String key, long defaultValue) {
    return prefs.getLong(key, defaultValue);
  }

  /** put */
  public void b(String key, String value) {
    prefs.put(key, value);
  }

  /** put */
  public void b(String key, int value) {
    prefs.put(key, value);
  }
}
