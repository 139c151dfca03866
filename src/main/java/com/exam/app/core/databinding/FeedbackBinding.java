/*
 * Inflates the feedback layout, whose root is a ConstraintLayout, and keeps its reason radio
 * group, its text field and its submit button.
 */
package com.exam.app.core.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldatra.jiakao.cmy.R;

/**
 * The views of layout/feedback.xml.
 */
public final class FeedbackBinding {

  private final ConstraintLayout rootView;
  public final RadioGroup rgReason;
  public final EditText etContent;
  public final Button btnSubmit;

  private FeedbackBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
    // rgReason's checked RadioButton id stays -1 until one is picked.
    rgReason = rootView.findViewById(R.id.rg_reason);
    etContent = rootView.findViewById(R.id.et_content);
    btnSubmit = rootView.findViewById(R.id.btn_submit);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FeedbackBinding inflate(LayoutInflater inflater) {
    // The cast requires the root of feedback.xml to be a ConstraintLayout, and any other root type
    // throws ClassCastException here.
    return new FeedbackBinding((ConstraintLayout) inflater.inflate(R.layout.feedback, null, false));
  }
}
