package com.meldatra.jiakao.cmy.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings that ship with the app in assets/config.properties.
 */
public final class ConfigStore {

  private static Properties values;

  /**
   * The value stored under key, or null when the key or the file is missing.
   */
  public static synchronized String getValue(Context context, String key) {
    // A failed load leaves values null, so every later call tries the file again; a good load is
    // kept for the life of the process.
    if (values == null) {
      Properties loaded = new Properties();
      try (InputStream in = context.getAssets().open("config.properties")) {
        loaded.load(in);
      } catch (Exception e) {
        return null;
      }
      values = loaded;
    }
    return values.getProperty(key);
  }
}
