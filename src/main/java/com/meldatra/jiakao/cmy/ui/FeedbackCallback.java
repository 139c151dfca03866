/*
 * Closes the ExamineListActivity feedback dialog when the feedback submission reports its result.
 */
package com.meldatra.jiakao.cmy.ui;

import app.driving.exam.core.config.ResultCallback;
import app.driving.exam.core.util.AppUtils;

public class FeedbackCallback extends ResultCallback<String> {

  /**
   * Held so onResult can reach the activity's feedbackDialog field.
   */
  public final ExamineListActivity activity;

  public FeedbackCallback(ExamineListActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onResult(String s) {
    AppUtils.dismissDialog(activity.feedbackDialog);
  }
}
