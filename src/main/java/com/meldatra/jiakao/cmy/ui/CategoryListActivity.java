/*
 * Lists either chapters or special-item categories from the question database and opens a question
 * list for the tapped entry. initView reads the title extra to pick the isChapter mode and builds
 * the adapter. loadData runs after the content view is set and fills that adapter, so it depends
 * on initView having run first. A tap passes a mode-dependent title, action code and the item's
 * cid to ExamineListActivity.
 */
package com.meldatra.jiakao.cmy.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.base.BaseActivity;
import com.meldatra.jiakao.cmy.datemodel.CategoryBean;
import com.meldatra.jiakao.cmy.datemodel.PortalCategory;
import com.meldatra.jiakao.cmy.datemodel.PortalChapter;

import app.driving.exam.core.databinding.ActivityCategoryListBinding;
import app.driving.exam.core.util.AppDatabase;
import app.driving.exam.core.util.AppUtils;

import java.util.List;

public class CategoryListActivity extends BaseActivity {

  public ActivityCategoryListBinding binding;
  public BaseQuickAdapter<CategoryBean, BaseViewHolder> adapter;

  public String categoryTitle;
  /**
   * Defaults to chapter mode, so a missing extra or a title matching neither string still loads
   * chapters.
   */
  public boolean isChapter = true;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityCategoryListBinding.inflate(getLayoutInflater());

    initView();

    setContentView(binding.getRoot());

    loadData();
  }

  public final void loadData() {
    if (isChapter) {
      List<PortalChapter> data = AppDatabase.getInstance()
          .getQuestionDaoSession()
          .getPortalChapterDao()
          .loadAll();
      // The first row loaded from the table is dropped, so the list shows every entry after it.
      data.remove(0);
      adapter.setList(data);
    } else {
      List<PortalCategory> data = AppDatabase.getInstance()
          .getQuestionDaoSession()
          .getPortalCategoryDao()
          .loadAll();
      data.remove(0);
      adapter.setList(data);
    }
  }

  public final void initView() {
    categoryTitle = getIntent().getStringExtra("CATEGORYLIST_TITLE");

    // chapter practice title
    if (getString(2131755045).equals(categoryTitle)) {
      isChapter = true;
    }

    // special item practice title
    if (getString(2131755170).equals(categoryTitle)) {
      isChapter = false;
    }

    if (!TextUtils.isEmpty(categoryTitle)) {
      binding.tvTitle.setText(categoryTitle);
    }
    binding.ivBack.setOnClickListener(v -> finish());

    binding.rvCategory.setLayoutManager(new LinearLayoutManager(this));

    // Holds four colours cycled by item position: rows 0 to 3 use indexes 0 to 3, and row 5 reuses
    // index 1 (5 % 4).
    int[] colorList = new int[]{2131034166, 2131034175,
        2131034164, 2131034169};

    adapter = new BaseQuickAdapter<CategoryBean, BaseViewHolder>(2131427398) {
      @Override
      protected void convert(BaseViewHolder helper, CategoryBean item) {

        // The badge shows a 1-based number, so the item at position 0 is labelled "1".
        int itemPosition = getItemPosition(item);

        helper.setText(R.id.item_category_tv_title, item.getName());

        TextView tvCategoryIndex = helper.getView(R.id.item_category_category_id);
        tvCategoryIndex.setText(String.valueOf(itemPosition + 1));

        // The badge background is cast to GradientDrawable so its fill colour can be set, which
        // requires the layout background to be a shape drawable.
        GradientDrawable drawable = (GradientDrawable) tvCategoryIndex.getBackground();
        drawable.setColor(ContextCompat.getColor(getContext(), colorList[itemPosition % 4]));

        helper.setText(R.id.item_category_question_count, item.getCount() + "");
      }
    };

    adapter.setOnItemClickListener((adapter, view, position) ->
        openExamineList((CategoryBean) adapter.getItem(position)));

    binding.rvCategory.setAdapter(adapter);

  }

  public final void openExamineList(CategoryBean categoryBean) {

    // Taps that AppUtils.isFastClick judges too quick are ignored, so a double tap opens only one
    // list.
    if (AppUtils.isFastClick()) {
      return;
    }

    Intent intent = new Intent(this, ExamineListActivity.class);
    intent.putExtra("examinelist_title",
        getString(isChapter ? 2131755045 : 2131755170));
    // Action code 6 is used for chapter lists and 7 for special items, and the cid is stored under
    // the extra key that matches the mode.
    intent.putExtra("examinelist_action", isChapter ? 6
        : 7);
    if (isChapter) {
      intent.putExtra("EXAMINELIST_CHAPTER", categoryBean.getCid());
    } else {
      intent.putExtra("EXAMINELIST_SPECIAL", categoryBean.getCid());
    }
    startActivity(intent);
  }

}
