/*
 * Stand-in for utilcode's GsonUtils under its obfuscated name; hands on to utilcode.
 */
package e.b.a.c;

import com.blankj.utilcode.util.GsonUtils;

import java.lang.reflect.Type;

public final class l {

  /** fromJson */
  public static <T> T a(String json, Type type) {
    return GsonUtils.fromJson(json, type);
  }

  /** toJson */
  public static String a(Object object) {
    return GsonUtils.toJson(object);
  }
}
