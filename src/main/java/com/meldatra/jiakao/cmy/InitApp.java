/*
 * Application subclass that sets up utility libraries at process start and then replaces the
 * default install channel with the manifest metadata value when one is present. A static helper
 * opens the hidden dialog for any activity.
 */
package com.meldatra.jiakao.cmy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.BusRegistry;
import com.blankj.utilcode.util.Utils;

import app.driving.exam.core.util.AppUtils;
import app.driving.exam.core.widget.HiddenDialog;

public class InitApp extends Application {
    private static final String tag = InitApp.class.getSimpleName();

    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = getApplicationContext();
        Utils.init(this);
        BusRegistry.init();

        // 获取应用渠道信息
        final String umeng_channel = AppUtils.getMetaData(context, "UMENG_CHANNEL");
        // An empty or absent metadata value keeps the default channel.
        if (!TextUtils.isEmpty(umeng_channel)) {
            GlobalConfig.channel = umeng_channel;
        }
    }

    /**
     * Opens the hidden dialog with the install channel and the version.
     */
    public static void onHiddenEntry(Activity activity) {
        new HiddenDialog(activity).show();
    }
}
