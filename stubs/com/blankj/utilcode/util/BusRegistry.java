/*
 * Stands in for the registration that utilcode's Gradle plugin generates into BusUtils (a Maven
 * build has none): the app's bus subscribers, tag -> class, method, parameter.
 */
package com.blankj.utilcode.util;

public final class BusRegistry {

  private static boolean registered;

  public static synchronized void init() {
    if (registered) {
      return;
    }
    registered = true;
    BusUtils.registerBus4Test("eventbus_show_home_inter_ad", "com.meldatra.jiakao.cmy.ui.MainActivity",
        "onADMsg", "com.meldatra.jiakao.cmy.datemodel.EventMsg", "eventMsg", false, "POSTING", 0);
    BusUtils.registerBus4Test("EVENTBUS_REFRESH_HOME_UI", "com.meldatra.jiakao.cmy.ui.MainActivity",
        "getMsg", "com.meldatra.jiakao.cmy.datemodel.EventMsg", "eventMsg", false, "POSTING", 0);
  }
}
