/*
 * Reads and writes values in the private "smart_pref" preferences file, always through the
 * application context.
 */
package com.meldatra.jiakao.cmy.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtil {
    
    public static int getInt(Context ctx, String key, int defaultVal) {
        ctx = ctx.getApplicationContext();
        return ctx.getSharedPreferences("smart_pref", Context.MODE_PRIVATE)
                .getInt(key, defaultVal);
    }
    
    /**
     * commit writes synchronously and returns false if the write failed.
     */
    public static boolean putInt(Context ctx, String key, int val) {
        ctx = ctx.getApplicationContext();
        SharedPreferences.Editor sp = ctx.getSharedPreferences("smart_pref", Context.MODE_PRIVATE)
                .edit();
        sp.putInt(key, val);
        return sp.commit();
    }
    
    /**
     * A key that is not stored reads as true, so a flag counts as enabled until false is saved.
     */
    public static boolean getBoolean(Context ctx, String key) {
        ctx = ctx.getApplicationContext();
        return ctx.getSharedPreferences("smart_pref", Context.MODE_PRIVATE).getBoolean(key, true);
    }
}
