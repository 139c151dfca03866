/*
 * Inflates the screen shown before a mock exam, with a back view, a text view for the exam's
 * details and a start button.
 */
package app.driving.exam.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldatra.jiakao.cmy.R;

/**
 * The views of layout/activity_mock_examine_tip.xml.
 */
public final class ActivityMockExamineTipBinding {

  private final View rootView;
  public final TextView ivBack;
  public final TextView tvExamInfo;
  public final Button btnStartExam;

  private ActivityMockExamineTipBinding(View rootView) {
    this.rootView = rootView;
    ivBack = rootView.findViewById(R.id.iv_back);
    tvExamInfo = rootView.findViewById(R.id.tv_exam_info);
    // No listeners are attached here, so the screen using the binding must wire the start button
    // and fill tvExamInfo.
    btnStartExam = rootView.findViewById(R.id.btn_start_exam);
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivityMockExamineTipBinding inflate(LayoutInflater inflater) {
    return new ActivityMockExamineTipBinding(inflater.inflate(R.layout.activity_mock_examine_tip, null, false));
  }
}
