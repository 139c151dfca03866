/*
 * Ad implementation backed by the Baidu mobile ads SDK, reading every ad unit id from the config
 * store with a placeholder fallback. Banners go into the container found by AdBase. An
 * interstitial is loaded ahead of time, marked ready by its listener, and shown at most once while
 * the global flag stays cleared. Setting the activity also starts a splash ad, and its failure or
 * dismissal is forwarded to the AdListener.
 */
package com.meldatra.jiakao.cmy.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.meldatra.jiakao.cmy.GlobalConfig;
import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.config.ConfigStore;
import com.meldatra.jiakao.cmy.prefs.PrefsUtil;

import org.json.JSONObject;

public final class BaiduAds extends AdBase {
    private InterstitialAd interstitialAd;
    /**
     * Set only by the interstitial listener's onAdReady, and cleared whenever a new interstitial
     * is loaded.
     */
    private boolean interstitialReady = false;

    // baidu_app_id、 baidu_banner_id、baidu_interstitial_id、baidu_splash_id

    @Override
    protected final boolean isAdEnabled() {
        if (PrefsUtil.getBoolean(this.activity.getApplicationContext(), "ads_enabled")) {
            return ConfigStore.getBoolean(this.activity.getApplicationContext(), "ads_enabled", true);
        }
        return false;
    }

    @Override
    protected final void initSdk() {
        super.initSdk();
        // Registers the app id with the SDK on the application context; startAds reaches this
        // through AdBase.
        String appId = ConfigStore.getString(activity.getApplicationContext(), "baidu_app_id", "your_baidu_app_id");
        AdView.setAppSid(activity.getApplicationContext(), appId);
    }

    /**
     * Called by refreshAds only when adContainer is non-null, which the addView at the end relies
     * on.
     */
    @Override
    protected final void addBanner() {
        super.addBanner();
        String id0 = ConfigStore.getString(this.activity.getApplicationContext(), "baidu_banner_id", "your_baidu_banner_id");
        AdView adView = new AdView(this.activity, id0);
        adView.setListener(new AdViewListener() {
            @Override
            public final void onAdReady(AdView ad) {
                // Runs on the SDK callback; detach may have cleared adContainer in the meantime.
                if (adContainer != null) {
                    // The container is made visible only once the SDK reports a banner ready.
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final void onAdSwitch() {
            }

            @Override
            public final void onAdShow(JSONObject info) {
            }

            @Override
            public final void onAdClick(JSONObject info) {
            }

            @Override
            public final void onAdFailed(String reason) {
            }

            @Override
            public final void onAdClose(JSONObject arg0) {
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.adContainer.addView(adView, params);
    }

    @Override
    protected final void loadInterstitial() {
        super.loadInterstitial();
        String id0 = ConfigStore.getString(activity.getApplicationContext(), "baidu_interstitial_id", "your_baidu_interstitial_id");
        // Each call replaces the previous interstitial, which is not ready until its own onAdReady.
        this.interstitialReady = false;
        this.interstitialAd = new InterstitialAd(this.activity, id0);
        this.interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public final void onAdReady() {
                // tryShowInterstitial requires this flag before it calls showAd.
                interstitialReady = true;
            }

            @Override
            public final void onAdPresent() {
            }

            @Override
            public final void onAdFailed(String reason) {
            }

            @Override
            public final void onAdDismissed() {
            }

            @Override
            public final void onAdClick(InterstitialAd ad) {
            }
        });

        this.interstitialAd.loadAd();
    }

    @Override
    public final boolean tryShowInterstitial() {
        // Shows only when the global flag is still set, an interstitial exists and it has reported
        // ready. For example, a call before onAdReady returns false and leaves the flag set.
        if (GlobalConfig.adEnabled && this.interstitialAd != null && this.interstitialReady) {
            this.interstitialAd.showAd(activity);
            // 只显示一次，initSdk 时重置
            GlobalConfig.adEnabled = false;
            return true;
        }
        return false;
    }

    /**
     * Marks this provider's ads as skippable, unlike the AdBase default of false.
     */
    @Override
    public final boolean isSkippable() {
        return true;
    }

    /**
     * Builds and starts a splash ad in the activity's splash layout. The argument must be non-null
     * because the layout lookup uses it directly, even though the super call would ignore null.
     */
    @Override
    public final void setActivity(Activity activity) {
        super.setActivity(activity);
        String id = ConfigStore.getString(this.activity.getApplicationContext(), "baidu_splash_id", "your_baidu_splash_id");
        RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.ads_spash);

        SplashAdListener rtl = new SplashAdListener() {
            @Override
            public final void onAdPresent() {
            }

            @Override
            public final void onAdFailed(String reason) {
                if (listener != null) {
                    listener.onSplashFailed();
                }
            }

            @Override
            public final void onAdDismissed() {
                if (listener != null) {
                    listener.onSplashDismissed();
                }
            }

            @Override
            public final void onAdClick() {
            }
        };
        // The SplashAd is not kept. Its outcome arrives only through rtl, which forwards failure
        // or dismissal to the listener given to setListener, if there is one.
        new SplashAd(activity, rl, rtl, id, true);
    }
}
