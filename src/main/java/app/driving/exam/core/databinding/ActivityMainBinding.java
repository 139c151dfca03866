/*
 * Inflates the home screen and looks up its subject tabs, its menu view, the sequence and random
 * practice entries with their progress labels, the shortcut text views and a frame container, each
 * once when the binding is built.
 */
package app.driving.exam.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import com.meldatra.jiakao.cmy.R;

/**
 * The views of layout/activity_main.xml.
 */
public final class ActivityMainBinding {

  private final View rootView;
  public final TabLayout tabSubject;
  public final TextView ivMenu;
  /**
   * findViewById casts to each field's type, so these two ids must be LinearLayouts in the layout,
   * or construction throws ClassCastException.
   */
  public final LinearLayout layoutSequence;
  public final LinearLayout layoutRandom;
  public final TextView tvSequenceProgress;
  public final TextView tvRandomProgress;
  public final TextView tvChapter;
  public final TextView tvSpecialItem;
  public final TextView tvMockExam;
  public final TextView tvMyCollection;
  public final TextView tvMyErrQues;
  public final TextView tvExamRecord;
  public final FrameLayout adContainer;

  private ActivityMainBinding(View rootView) {
    this.rootView = rootView;
    tabSubject = rootView.findViewById(R.id.tab_subject);
    ivMenu = rootView.findViewById(R.id.activity_index_ig_popup_window);
    layoutSequence = rootView.findViewById(R.id.activity_index_tv_sequence_examine);
    layoutRandom = rootView.findViewById(R.id.activity_index_tv_random_examine);
    tvSequenceProgress = rootView.findViewById(R.id.tv_sequence_progress);
    tvRandomProgress = rootView.findViewById(R.id.tv_random_progress);
    tvChapter = rootView.findViewById(R.id.activity_index_tv_chapter_examine);
    tvSpecialItem = rootView.findViewById(R.id.activity_index_tv_special_item_examine);
    tvMockExam = rootView.findViewById(R.id.activity_index_tv_mock_exam_examine);
    tvMyCollection = rootView.findViewById(R.id.activity_index_tv_my_collection);
    tvMyErrQues = rootView.findViewById(R.id.activity_index_tv_my_error_questions);
    tvExamRecord = rootView.findViewById(R.id.activity_index_tv_exam_record);
    // An id missing from activity_main leaves its field null without any error, so the failure
    // shows up only when that field is first used.
    adContainer = rootView.findViewById(R.id.ad_container);
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // The root is returned unattached, and the caller attaches it.
    return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
  }
}
