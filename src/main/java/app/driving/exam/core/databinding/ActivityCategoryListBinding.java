/*
 * Inflates the category list layout and keeps its back view, title and RecyclerView, so a screen
 * can show getRoot and fill the list through rvCategory.
 */
package app.driving.exam.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldatra.jiakao.cmy.R;

/**
 * The views of layout/activity_category_list.xml.
 */
public final class ActivityCategoryListBinding {

  private final View rootView;
  public final TextView ivBack;
  public final TextView tvTitle;
  public final RecyclerView rvCategory;

  private ActivityCategoryListBinding(View rootView) {
    this.rootView = rootView;
    ivBack = rootView.findViewById(R.id.iv_back);
    tvTitle = rootView.findViewById(R.id.tv_title);
    rvCategory = rootView.findViewById(R.id.rv_category);
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivityCategoryListBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes in the XML are not turned into layout
    // params, so whoever attaches the root decides its size.
    return new ActivityCategoryListBinding(inflater.inflate(R.layout.activity_category_list, null, false));
  }
}
