package com.meldatra.jiakao.cmy.base;

/**
 * The base of the app's screens: the maker module's screen with its ad and analytics calls.
 */
public class BaseActivity extends com.qixinginc.module.smartapp.base.BaseActivity {
}
