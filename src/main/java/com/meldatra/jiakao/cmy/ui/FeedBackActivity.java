/*
 * Collects feedback text and an optional contact, sends them through AppUtils.submitFeedback and
 * closes once the callback reports a result; the back icon closes without sending.
 */
package com.meldatra.jiakao.cmy.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.base.BaseActivity;

import app.driving.exam.core.config.ResultCallback;
import app.driving.exam.core.databinding.ActivityFeedBackBinding;
import app.driving.exam.core.util.AppUtils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

  public ActivityFeedBackBinding binding;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityFeedBackBinding.inflate(getLayoutInflater());

    bindListeners();

    setContentView(binding.getRoot());
  }

  public final void bindListeners() {
    binding.btnSubmit.setOnClickListener(this);
    binding.ivBack.setOnClickListener(this);
  }

  /**
   * One listener serves both the submit button and the back icon, telling them apart by view id.
   */
  @Override
  public void onClick(View v) {
    int viewId = v.getId();

    if (viewId == R.id.activity_feedback_iv_back) {
      finish();
    } else if (viewId == R.id.activity_feedback_btn_submit) {
      Editable message = binding.etContent.getText();

      // An empty message does nothing, so nothing is sent and the screen stays open; the contact
      // field may be left empty.
      if (TextUtils.isEmpty(message)) {
        return;
      }

      String contact = binding.etContact.getText().toString();
      AppUtils.submitFeedback(message.toString(), contact,
          new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
              // The result string is not inspected, so any callback closes the screen.
              finish();
            }
          });
    }
  }
}
