/*
 * Binds exam records to item_exam_record rows through BaseQuickAdapter, which calls convert for
 * each visible row with that row's record.
 */
package app.driving.exam.core.widget.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.datemodel.ExamRecord;

import java.util.List;

/**
 * One row a mock exam record: score, time spent and date.
 */
public class ExamRecordAdapter extends BaseQuickAdapter<ExamRecord, BaseViewHolder> {

  public ExamRecordAdapter(List<ExamRecord> records) {
    super(R.layout.item_exam_record, records);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder holder, ExamRecord record) {
    holder.setText(R.id.tv_record_score, record.getScore() + "分");
    // Spend time and exam time are both formatted from epoch milliseconds: the spend pattern keeps
    // only minutes and seconds, while the exam pattern shows the date and the clock time.
    holder.setText(R.id.tv_record_spend_time, "用时 " + TimeUtils.millis2String(record.getSpend_time(), "mm:ss"));
    holder.setText(R.id.tv_record_date, TimeUtils.millis2String(record.exam_time, "yyyy-MM-dd HH:mm"));
  }
}
