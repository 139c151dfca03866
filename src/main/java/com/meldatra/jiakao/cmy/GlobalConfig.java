/*
 * Process-wide mutable settings: install channel and ad display flag.
 */
package com.meldatra.jiakao.cmy;

public final class GlobalConfig {

    /**
     * 安装渠道
     */
    public static String channel = "googleplay";

    public static Boolean adEnabled = true;
}
