package com.meldatra.jiakao.cmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.meldatra.jiakao.cmy.wxapi.WXEntryActivity;
import com.umeng.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

  @Test
  public void appTakesItsChannelFromTheManifest() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof InitApp);
    assertEquals("official", GlobalConfig.channel);
  }

  private String shareEvent(int errorCode) {
    a_2.events.clear();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
        .putExtra("_wxapi_baseresp_errcode", errorCode);
    ActivityController<WXEntryActivity> controller =
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
    assertTrue(controller.get().isFinishing());
    return a_2.events.isEmpty() ? null : String.join(",", a_2.events);
  }

  @Test
  public void weChatResponseRecordsItsEventAndFinishes() {
    assertEquals(Arrays.asList("weixin_share_succeed", "weixin_share_canceled",
        "weixin_share_denied", null),
        Arrays.asList(shareEvent(0), shareEvent(-2), shareEvent(-4), shareEvent(-3)));
  }
}
