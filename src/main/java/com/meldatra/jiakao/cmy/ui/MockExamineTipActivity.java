/*
 * Shows the mock exam's rules, worked out from ExamConfig, before the exam starts. Pressing the
 * start button opens ExamineListActivity with a title and action 8, then closes this screen.
 */
package com.meldatra.jiakao.cmy.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.meldatra.jiakao.cmy.base.BaseActivity;

import app.driving.exam.core.config.ExamConfig;
import app.driving.exam.core.databinding.ActivityMockExamineTipBinding;

/**
 * Tells the rules of the mock exam about to start: subject, question count, minutes and pass mark.
 */
public class MockExamineTipActivity extends BaseActivity {

  public ActivityMockExamineTipBinding binding;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityMockExamineTipBinding.inflate(getLayoutInflater());
    // Picks the question count for the current subject; the same check chooses the subject label
    // below.
    int count = ExamConfig.isSubjectOne()
        ? ExamConfig.subjectOneQuestionCount : ExamConfig.subjectFourQuestionCount;
    // The two %d slots take count and ExamConfig.examMinutes, and %s takes the subject label.
    binding.tvExamInfo.setText(String.format("考试科目: %s\n考试题数: %d题\n考试时间: %d分钟\n合格标准: 满分100分, 90分及格",
        ExamConfig.isSubjectOne() ? "科目一" : "科目四", count, ExamConfig.examMinutes));
    binding.ivBack.setOnClickListener(v -> finish());
    binding.btnStartExam.setOnClickListener(v -> {
      Intent intent = new Intent(this, ExamineListActivity.class);
      intent.putExtra("examinelist_title", getString(com.meldatra.jiakao.cmy.R.string.mock_exam));
      // Action code 8 and the title are passed as extras to ExamineListActivity.
      intent.putExtra("examinelist_action", 8);
      startActivity(intent);
      // Finishes so that Back from the exam list skips this tip screen.
      finish();
    });

    setContentView(binding.getRoot());
  }
}
