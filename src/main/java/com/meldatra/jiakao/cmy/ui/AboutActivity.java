/*
 * Shows the about screen. It wires the back icon to close the activity, fills the version label
 * from the installed package's versionName, sets a fixed build label, and then makes the binding
 * root the content view.
 */
package com.meldatra.jiakao.cmy.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.meldatra.jiakao.cmy.base.BaseActivity;

import app.driving.exam.core.databinding.ActivityAboutBinding;

public class AboutActivity extends BaseActivity {

  public ActivityAboutBinding binding;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityAboutBinding.inflate(getLayoutInflater());
    binding.ivBack.setOnClickListener(v -> finish());

    try {
      // If the package lookup throws NameNotFoundException, the stack trace is printed and the
      // version label keeps its layout text.
      PackageInfo packageInfo = Utils.getApp().getPackageManager().getPackageInfo(getPackageName(), 0);
      if (packageInfo != null) {
        binding.tvVersion.setText(String.format("版本: %s", packageInfo.versionName));
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    binding.tvBuild.setText(String.format("Build: %s", "4783"));

    setContentView(binding.getRoot());
  }

}
