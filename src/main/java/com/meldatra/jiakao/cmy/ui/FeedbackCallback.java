package com.meldatra.jiakao.cmy.ui;

import com.exam.app.core.common.ResultCallback;
import com.exam.app.core.utils.AppUtils;

/**
 * Closes the feedback dialog once sending reports a result; it keeps a reference to the activity
 * until then.
 */
public class FeedbackCallback extends ResultCallback<String> {

  public final ExamineListActivity activity;

  public FeedbackCallback(ExamineListActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onResult(String s) {
    AppUtils.dismissDialog(activity.feedbackDialog);
  }
}
