/*
 * Inflates the mock exam record screen and keeps its back view and the RecyclerView that lists the
 * records.
 */
package app.driving.exam.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldatra.jiakao.cmy.R;

/**
 * The views of layout/activity_mock_examine_record.xml.
 */
public final class ActivityMockExamineRecordBinding {

  private final View rootView;
  public final TextView ivBack;
  public final RecyclerView rvRecord;

  private ActivityMockExamineRecordBinding(View rootView) {
    this.rootView = rootView;
    ivBack = rootView.findViewById(R.id.iv_back);
    // The RecyclerView gets neither a layout manager nor an adapter here, so the screen using the
    // binding must set both before any rows appear.
    rvRecord = rootView.findViewById(R.id.rv_record);
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivityMockExamineRecordBinding inflate(LayoutInflater inflater) {
    return new ActivityMockExamineRecordBinding(inflater.inflate(R.layout.activity_mock_examine_record, null, false));
  }
}
