/*
 * Inflates the exam result screen and looks up the views for the score, the score bar, the result
 * text, the time spent, the error count, the exam count, the pass rate and a button for the wrong
 * questions.
 */
package app.driving.exam.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldatra.jiakao.cmy.R;

/**
 * The views of layout/activity_finished_exam.xml.
 */
public final class ActivityFinishedExamBinding {

  private final View rootView;
  public final TextView ivBack;
  public final TextView tvScore;
  public final ProgressBar pbScore;
  public final TextView tvResult;
  public final TextView tvSpendTime;
  public final TextView tvErrCount;
  public final TextView tvExamCount;
  public final TextView tvPassRate;
  /**
   * tvViewErrQues is declared a Button, and findViewById casts to that type, so any other view
   * type under this id throws ClassCastException when the binding is built.
   */
  public final Button tvViewErrQues;

  private ActivityFinishedExamBinding(View rootView) {
    this.rootView = rootView;
    ivBack = rootView.findViewById(R.id.iv_back);
    tvScore = rootView.findViewById(R.id.tv_score);
    pbScore = rootView.findViewById(R.id.pb_score);
    tvResult = rootView.findViewById(R.id.tv_result);
    tvSpendTime = rootView.findViewById(R.id.tv_spend_time);
    tvErrCount = rootView.findViewById(R.id.tv_err_count);
    tvExamCount = rootView.findViewById(R.id.tv_exam_count);
    tvPassRate = rootView.findViewById(R.id.tv_pass_rate);
    tvViewErrQues = rootView.findViewById(R.id.activity_finished_exam_tv_view_err_ques);
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivityFinishedExamBinding inflate(LayoutInflater inflater) {
    // The root is created unattached, and the activity places it, for example through
    // setContentView.
    return new ActivityFinishedExamBinding(inflater.inflate(R.layout.activity_finished_exam, null, false));
  }
}
