package com.meldatra.jiakao.cmy;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import app.driving.exam.core.util.AppUtils;

public class InitApp extends Application {
    private static final String tag = InitApp.class.getSimpleName();

    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = getApplicationContext();
        Utils.init(this);

        // 获取应用渠道信息
        final String umeng_channel = AppUtils.getMetaData(context, "UMENG_CHANNEL");
        // Only a non-empty UMENG_CHANNEL meta-data value replaces the default, so a build without
        // it keeps "googleplay".
        if (!TextUtils.isEmpty(umeng_channel)) {
            GlobalConfig.channel = umeng_channel;
        }
    }
}
