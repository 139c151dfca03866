/*
 * Base for ad handling whose static entry points each build a BaiduAds instance bound to the given
 * activity. Attaching an instance to an activity or fragment looks up the ad container and action
 * bar and then refreshes ads, and detach empties the container. Whether ads run depends on a local
 * preference and a config value. Subclasses supply the banner, interstitial, skippable and splash
 * behaviour through the overridable hooks.
 */
package com.meldatra.jiakao.cmy.ads;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.meldatra.jiakao.cmy.GlobalConfig;
import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.config.ConfigStore;
import com.meldatra.jiakao.cmy.prefs.PrefsUtil;
import com.meldatra.jiakao.cmy.ui.activity.MainActivity;
import com.meldatra.jiakao.cmy.ui.widget.ActionBar;

public class AdBase {
    protected Activity activity;
    protected ActionBar actionBar;
    protected ViewGroup adContainer;
    protected AdListener listener;

    /**
     * 开启广告
     */
    public static void startAds(Activity activity) {
        // Through BaiduAds.initSdk this sets GlobalConfig.adEnabled back to true and registers the
        // app id with the SDK.
        AdBase base = new BaiduAds();
        base.activity = activity;
        base.initSdk();
    }


    /**
     * Uses the subclass check, which dereferences the activity, so the activity must not be null.
     */
    public static boolean checkAdEnabled(Activity activity) {
        AdBase base = new BaiduAds();
        base.activity = activity;
        return base.isAdEnabled();
    }


    public static void prepareSplash(Activity activity) {
        AdBase base = new BaiduAds();
        base.activity = activity;
    }


    public static void prepareFullscreen(Activity activity) {
        AdBase base = new BaiduAds();
        base.activity = activity;
    }

    public static boolean prepareBanner(Activity activity) {
        AdBase base = new BaiduAds();
        base.activity = activity;
        return false;
    }

    public static boolean prepareInterstitial(Activity activity) {
        AdBase base = new BaiduAds();
        base.activity = activity;
        return false;
    }

    public static boolean prepareVideo(Activity activity) {
        AdBase base = new BaiduAds();
        base.activity = activity;
        return false;
    }

    public static void prepareOffer(Activity activity) {
        AdBase base = new BaiduAds();
        base.activity = activity;
    }

    /**
     * A fragment not attached to an activity is ignored. Either view lookup may yield null, and
     * refreshAds tolerates a null container.
     */
    public final void attachToFragment(Fragment fragment, View root) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            this.activity = activity;
            this.adContainer = (ViewGroup) root.findViewById(R.id.ads_container);
            this.actionBar = (ActionBar) root.findViewById(R.id.action_bar);
            refreshAds();
        }
    }

    public final void attachActivity(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            this.adContainer = (ViewGroup) activity.findViewById(R.id.ads_container);
            this.actionBar = (ActionBar) activity.findViewById(R.id.action_bar);
            refreshAds();
        }
    }

    /**
     * Emptying the container drops any banner, and nulling it lets a late banner callback see the
     * detach.
     */
    public final void detach() {
        if (this.adContainer != null) {
            this.adContainer.removeAllViews();
            this.adContainer = null;
        }
        this.activity = null;
    }

    public boolean isSkippable() {
        return false;
    }

    protected AdBase() {
    }

    /**
     * Both the local preference and the config value must be true. A missing config key counts as
     * true, so in that case the preference alone decides.
     */
    protected boolean isAdEnabled() {

        if (PrefsUtil.getBoolean(activity.getApplicationContext(), "ads_enabled")) {
            return ConfigStore.getBoolean(activity.getApplicationContext(), "ads_enabled", true);
        }
        return false;
    }

    /**
     * 初始化广告sdk
     */
    protected void initSdk() {
        GlobalConfig.adEnabled = true;
    }

    private void refreshAds() {
        ActionBar actionBar = this.actionBar;
        if (isAdEnabled()) {
            if (this.adContainer != null) {
                addBanner();
            }
            // Interstitials load only off MainActivity, only while the global flag is still set
            // (it clears after one is shown), and only if the popup config switch is on; that
            // switch is false by default.
            if (GlobalConfig.adEnabled && !(activity instanceof MainActivity)
                    && ConfigStore.getBoolean(activity.getApplicationContext(), "ads_popup_enabled", false)) {
                loadInterstitial();
            }
        }
    }

    protected void addBanner() {
    }

    protected void loadInterstitial() {
    }

    public boolean tryShowInterstitial() {
        return false;
    }

    public final void setListener(AdListener l) {
        this.listener = l;
    }

    /**
     * A null activity is ignored and the previous one is kept.
     */
    public void setActivity(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
    }


    public interface AdListener {
        void onSplashFailed();

        void onSplashDismissed();
    }
}
