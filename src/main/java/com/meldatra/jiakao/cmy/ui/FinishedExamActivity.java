/*
 * Shows the outcome of a finished exam and keeps a rolling history of records. loadIntentData
 * reads the ExamRecord and a JSON list of answered questions from the intent, computes the score,
 * collects the wrong answers and fills the result views. It then calls refreshHistory, which saves
 * the record if it passes verifyRecord, trims the stored history and shows the count and pass
 * rate. The wrong answers kept in doneQuestions are sent as JSON to ExamineListActivity when the
 * user asks to review them.
 */
package com.meldatra.jiakao.cmy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.base.BaseActivity;
import com.meldatra.jiakao.cmy.datemodel.DoneQuestion;
import com.meldatra.jiakao.cmy.datemodel.ExamRecord;
import com.meldatra.jiakao.cmy.greendao.ExamRecordDao;

import app.driving.exam.core.databinding.ActivityFinishedExamBinding;
import app.driving.exam.core.util.AppDatabase;
import app.driving.exam.core.util.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FinishedExamActivity extends BaseActivity implements View.OnClickListener {

  public ActivityFinishedExamBinding binding;

  public ArrayList<DoneQuestion> doneQuestions = new ArrayList<>();
  public ExamRecord examRecord;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityFinishedExamBinding.inflate(getLayoutInflater());

    loadIntentData();

    setContentView(binding.getRoot());
  }

  /**
   * A record is saved only if it exists, has a non-negative score and error count, and has
   * positive exam and spend times.
   */
  public final boolean verifyRecord(ExamRecord record) {
    LogUtils.dTag("ExamRecordDao", "verifyRecord:" + record);
    return record != null
        && record.score >= 0
        && record.exam_time > 0L
        && record.spend_time > 0L
        && record.err_count >= 0;
  }

  public final void refreshHistory() {
    ExamRecordDao recordDao = AppDatabase.getInstance().getRecordDaoSession().getExamRecordDao();

    if (verifyRecord(examRecord)) {
      // Clearing the id makes the insert get a fresh key from the database instead of reusing the
      // id carried in the intent.
      examRecord.setId(null);
      recordDao.insert(examRecord);
    }

    List<ExamRecord> data =
        recordDao.queryBuilder().build()
            .list();

    int count = data.size();

    // keep only the latest 10 records
    if (count > 10) {
      int subCount = count - 10;
      recordDao.deleteInTx(data.subList(0, subCount));
      data = data.subList(subCount, count);
      count = data.size();
    }

    float passCount = 0;
    for (ExamRecord record : data) {
      // A score of 90 or more counts as a pass, the same threshold used for the 合格 label.
      if (record.getScore() >= 90) {
        passCount++;
      }
    }

    binding.tvExamCount.setText("历史考试次数: " + count);
    // If no records remain, count is 0 and the pass rate is 0.
    binding.tvPassRate.setText("通过率: " + AppUtils.formatNumber(count == 0 ? 0 : passCount / count * 100.0F) + "%");
  }

  public final void loadIntentData() {
    Intent intent = getIntent();
    ExamRecord record = (ExamRecord) intent.getSerializableExtra("SUBMIT_EXAM_RECORD");
    if (record != null) {
      this.examRecord = record;
    }

    String doneQuestionsJson = intent.getStringExtra("EXAMINE_QUESTIONS_RESULT");

    if (!TextUtils.isEmpty(doneQuestionsJson)) {
      Type type = new TypeToken<ArrayList<DoneQuestion>>() {
      }.getType();
      List<DoneQuestion> datas = GsonUtils.fromJson(doneQuestionsJson, type);

      // If the JSON parses to null, the method returns early and skips both the listener setup and
      // the history refresh.
      if (datas == null) {
        return;
      }

      // States other than 1 and 2 count as neither right nor wrong. For example, with 40 questions
      // and 37 right, the score is 100 * 37 / 40 = 92 after integer division.
      int rightCount = 0;

      doneQuestions.clear();

      for (DoneQuestion data : datas) {
        int state = data.getState();

        // 2: answered wrong, 1: answered right
        if (state == 2) {
          doneQuestions.add(data);
        } else if (state == 1) {
          rightCount++;
        }
      }

      // The share of right answers out of 100, so a perfect paper of any length scores 100.
      int score = datas.isEmpty() ? 0 : 100 * rightCount / datas.size();

      examRecord.setScore(score);
      examRecord.setErr_count(doneQuestions.size());

      String useTime = "本次考试用时: " + TimeUtils
          .millis2String(examRecord.getSpend_time(), "mm:ss");
      binding.pbScore.setProgress(score);
      if (score >= 90) {
        binding.tvResult.setText("合格");
      } else {
        binding.tvResult.setText("不合格");
      }
      binding.tvScore.setText(score + "");
      binding.tvSpendTime.setText(useTime);
      binding.tvErrCount.setText("本次错误题目: " + examRecord.getErr_count() + "道");
    }

    binding.tvViewErrQues.setOnClickListener(this);
    binding.ivBack.setOnClickListener(this);

    refreshHistory();
  }

  @Override
  public void onClick(View v) {

    int viewId = v.getId();

    if (viewId == R.id.activity_finished_exam_tv_view_err_ques) {

      // With no wrong answers there is nothing to review, so the tap is ignored.
      if (doneQuestions == null || doneQuestions.isEmpty()) {
        return;
      }

      Intent intent = new Intent(this, ExamineListActivity.class);

      intent.putExtra("EXAMINE_QUESTIONS_RESULT",
          GsonUtils.toJson(doneQuestions));
      intent.putExtra("examinelist_title", getString(2131755302));
      intent.putExtra("examinelist_action", 11);

      startActivity(intent);

    } else if (viewId == R.id.iv_back) {
      finish();
    }

  }
}
