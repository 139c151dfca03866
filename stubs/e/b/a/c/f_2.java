/*
 * Stand-in for utilcode's BusUtils under its obfuscated name; hands on to utilcode.
 */
package e.b.a.c;

import com.blankj.utilcode.util.BusRegistry;
import com.blankj.utilcode.util.BusUtils;

public final class f_2 {

  /** register */
  public static void d(Object bus) {
    BusRegistry.init();
    BusUtils.register(bus);
  }

  /** unregister */
  public static void e(Object bus) {
    BusUtils.unregister(bus);
  }
}
