/*
 * Inflates the answer sheet panel with a button for clearing practice records, a close button and
 * a RecyclerView for the sheet.
 */
package com.exam.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.meldatra.jiakao.cmy.R;

/**
 * The views of layout/answer_sheet.xml.
 */
public final class AnswerSheetBinding {

  private final View rootView;
  public final Button btnPracticeClearRecords;
  public final Button btnClose;
  public final RecyclerView rvAnswerSheet;

  private AnswerSheetBinding(View rootView) {
    this.rootView = rootView;
    btnPracticeClearRecords = rootView.findViewById(R.id.btn_practice_clear_records);
    btnClose = rootView.findViewById(R.id.btn_close);
    // The RecyclerView gets no layout manager here, so the caller must set one, such as a grid,
    // before any cells show.
    rvAnswerSheet = rootView.findViewById(R.id.rv_answer_sheet);
  }

  public View getRoot() {
    return rootView;
  }

  public static AnswerSheetBinding inflate(LayoutInflater inflater) {
    return new AnswerSheetBinding(inflater.inflate(R.layout.answer_sheet, null, false));
  }
}
