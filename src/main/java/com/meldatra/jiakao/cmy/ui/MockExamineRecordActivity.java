/*
 * Lists every saved exam record in a RecyclerView, sorted by ascending exam time, and shows a
 * toast when there are none; the back icon closes the screen.
 */
package com.meldatra.jiakao.cmy.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.base.BaseActivity;
import com.meldatra.jiakao.cmy.datemodel.ExamRecord;
import com.meldatra.jiakao.cmy.greendao.ExamRecordDao;

import app.driving.exam.core.databinding.ActivityMockExamineRecordBinding;
import app.driving.exam.core.util.AppDatabase;
import app.driving.exam.core.util.AppUtils;
import app.driving.exam.core.widget.adapter.ExamRecordAdapter;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class MockExamineRecordActivity extends BaseActivity implements View.OnClickListener {

  public ActivityMockExamineRecordBinding binding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityMockExamineRecordBinding.inflate(getLayoutInflater());

    loadRecords();

    setContentView(binding.getRoot());
  }

  public final void loadRecords() {
    binding.ivBack.setOnClickListener(this);

    QueryBuilder<ExamRecord> queryBuilder = AppDatabase.getInstance().getRecordDaoSession().getExamRecordDao().queryBuilder();
    // ordered by exam time
    queryBuilder.orderAsc(ExamRecordDao.Properties.Exam_time);
    // Reads all stored records; FinishedExamActivity.refreshHistory trims this table to ten rows
    // after each finished exam.
    List<ExamRecord> datas = queryBuilder.list();

    ExamRecordAdapter adapter = new ExamRecordAdapter(datas);
    binding.rvRecord.setAdapter(adapter);
    binding.rvRecord.setLayoutManager(new LinearLayoutManager(this));

    // The adapter is attached even for an empty list, so the screen shows no rows along with the
    // toast.
    if (datas == null || datas.isEmpty()) {
      AppUtils.showToast("暂无 考试 记录");
    }
  }

  @Override
  public void onClick(View v) {
    // Only the back icon's id closes the activity; any other click does nothing.
    if (v.getId() == R.id.iv_back) {
      finish();
    }
  }
}
