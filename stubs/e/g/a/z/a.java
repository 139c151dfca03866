/*
 * Stand-in for gson's TypeToken under its obfuscated name; hands on to gson.
 */
package e.g.a.z;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class a<T> extends TypeToken<T> {

  /** getType */
  public Type b() {
    return getType();
  }
}
