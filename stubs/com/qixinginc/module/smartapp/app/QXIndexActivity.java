/*
 * Stand-in for the maker's splash screen: it opens the main screen that the manifest names in the
 * launcher's "main_activity" meta-data, then finishes.
 */
package com.qixinginc.module.smartapp.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class QXIndexActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      ActivityInfo info = getPackageManager().getActivityInfo(
          new ComponentName(this, getClass()), PackageManager.GET_META_DATA);
      Intent intent = new Intent();
      intent.setClassName(this, info.metaData.getString("main_activity"));
      startActivity(intent);
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
    finish();
  }
}
