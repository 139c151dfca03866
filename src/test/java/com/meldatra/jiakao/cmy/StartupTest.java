/*
 * Starts the app under Robolectric, checks the Application class and the channel, then drives the
 * WeChat response screen. EventLog shadows MobclickAgent.onEvent and stores each event name in a
 * static list, so tests can read what the app reported to umeng.
 */
package com.meldatra.jiakao.cmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.meldatra.jiakao.cmy.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartupTest.EventLog.class, instrumentedPackages = "com.umeng.analytics")
public class StartupTest {

  /** Keeps the events that the app hands to umeng. */
  @Implements(MobclickAgent.class)
  public static class EventLog {
    /**
     * The list is static and shared across tests, so shareEvent clears it before each run.
     */
    static final List<String> events = new ArrayList<>();

    @Implementation
    protected static void onEvent(Context context, String event) {
      events.add(event);
    }
  }

  @Test
  public void appTakesItsChannelFromTheManifest() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof InitApp);
    assertEquals("official", GlobalConfig.channel);
  }

  /**
   * Starts WXEntryActivity with the error code in the SDK's response extra and checks that the
   * screen finishes during create. It returns the logged events joined by commas, or null when
   * nothing was logged.
   */
  private String shareEvent(int errorCode) {
    EventLog.events.clear();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
        .putExtra("_wxapi_baseresp_errcode", errorCode);
    ActivityController<WXEntryActivity> controller =
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
    assertTrue(controller.get().isFinishing());
    return EventLog.events.isEmpty() ? null : String.join(",", EventLog.events);
  }

  @Test
  public void weChatResponseRecordsItsEventAndFinishes() {
    // Codes 0, -2 and -4 each log one event. Code -3 logs nothing, yet the screen still finishes.
    assertEquals(Arrays.asList("weixin_share_succeed", "weixin_share_canceled",
        "weixin_share_denied", null),
        Arrays.asList(shareEvent(0), shareEvent(-2), shareEvent(-4), shareEvent(-3)));
  }
}
