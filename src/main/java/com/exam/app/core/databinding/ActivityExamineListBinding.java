/*
 * Inflates the question screen and keeps its header views, the favourite checkbox, a button, the
 * ViewPager2 of question pages, the card view and the submit button.
 */
package com.exam.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.meldatra.jiakao.cmy.R;

/**
 * The views of layout/activity_examine_list.xml.
 */
public final class ActivityExamineListBinding {

  private final View rootView;
  public final TextView tvBack;
  public final TextView tvTitle;
  public final TextView tvTimesrecord;
  public final CheckBox cbCollect;
  public final Button btnCheakError;
  /**
   * A ViewPager2 shows nothing until an adapter is set; ExamPagerAdapter, a RecyclerView.Adapter
   * of question pages, is the kind of adapter it takes.
   */
  public final ViewPager2 viewPager;
  public final TextView tvCard;
  public final Button btnSubmit;

  private ActivityExamineListBinding(View rootView) {
    this.rootView = rootView;
    tvBack = rootView.findViewById(R.id.tv_back);
    tvTitle = rootView.findViewById(R.id.tv_title);
    tvTimesrecord = rootView.findViewById(R.id.tv_timesrecord);
    cbCollect = rootView.findViewById(R.id.cb_collect);
    btnCheakError = rootView.findViewById(R.id.btn_cheak_error);
    viewPager = rootView.findViewById(R.id.view_pager);
    tvCard = rootView.findViewById(R.id.tv_card);
    btnSubmit = rootView.findViewById(R.id.btn_submit);
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivityExamineListBinding inflate(LayoutInflater inflater) {
    // The root comes back unattached, for the screen to place.
    return new ActivityExamineListBinding(inflater.inflate(R.layout.activity_examine_list, null, false));
  }
}
