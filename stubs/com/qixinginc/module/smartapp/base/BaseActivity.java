/*
 * Stand-in for the maker's app-module base screen: an AppCompatActivity with the ad controller,
 * the analytics call and the rewarded-ad call that the screens use. Ads are not rebuilt: no ad
 * shows, and every callback that lets the user go on is called.
 */
package com.qixinginc.module.smartapp.base;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import e.i.a.c.g_2;

public class BaseActivity extends AppCompatActivity {

  /** Called when a rewarded ad has been watched. */
  public interface a {
    void a();
  }

  /** The ad controller. */
  public static class AdController {

    /** Preloads the ad of tag: there is none. */
    public void b(String tag) {
    }

    /** Shows the interstitial of tag: none shows. */
    public void d(String tag) {
    }

    /** Shows the exit ad of tag; returns whether one showed (never), so the caller goes on. */
    public boolean a(String tag, g_2 listener) {
      return false;
    }
  }

  private final AdController adController = new AdController();

  public AdController a() {
    return adController;
  }

  /** Records an analytics event. */
  public void a(String event) {
    Log.i("analytics", event);
  }

  /** Shows the rewarded ad of tag; with no ad, the reward is given at once. */
  public void a(String tag, a listener) {
    listener.a();
  }

  /** Called when the screen is destroyed. */
  public void b() {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    b();
  }
}
