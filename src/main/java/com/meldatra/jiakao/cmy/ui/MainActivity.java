/*
 * Runs the home screen, where the user picks a subject tab and starts practice modes. onCreate
 * calls setupListeners, which restores the saved subject tab, wires taps and long presses,
 * registers with BusUtils and schedules the rating prompt. onResume refreshes the sequence and
 * random progress labels from SPUtils under keys supplied by ExamConfig. Taps go through onClick,
 * which drops fast repeats and starts the matching screen, some of them only from a callback. The
 * stored progress strings decide whether random practice offers to resume or restart.
 */
package com.meldatra.jiakao.cmy.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.meldatra.jiakao.cmy.InitApp;
import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.base.BaseActivity;
import com.meldatra.jiakao.cmy.datemodel.EventMsg;

import app.driving.exam.core.config.ExamConfig;
import app.driving.exam.core.databinding.ActivityMainBinding;
import app.driving.exam.core.util.AppDatabase;
import app.driving.exam.core.util.AppUtils;
import app.driving.exam.core.widget.HiddenDialog;

import e.i.a.c.g_2;
import e.i.a.e.c.a.l0;
import e.i.a.e.c.a.m0;

import java.util.Random;

public class MainActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Both progress strings take the form "(current/total)" and are null or empty when nothing is
   * stored; they are set in updateProgressLabels and by bus events in getMsg.
   */
  public String sequenceProgress;
  public String randomProgress;

  /**
   * Created on first need and reused, so later calls only change its message.
   */
  public AlertDialog alertDialog;
  public PopupMenu popupMenu;

  public ActivityMainBinding binding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityMainBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    setupListeners();

    preloadAds();
  }

  public final void preloadAds() {
    a().b("ad_interstitial_sequence2home");
    a().b("ad_interstitial_random2home");
    a().b("ad_interstitial_exit_app");
  }

  @Override
  public void onResume() {
    super.onResume();
    updateProgressLabels();
  }

  /**
   * Reads both progress strings under the keys ExamConfig currently returns. When none is stored,
   * the label falls back to "(0/N)" with the question count, or to just the prefix if the count
   * query fails.
   */
  public final void updateProgressLabels() {
    sequenceProgress = SPUtils.getInstance()
        .getString(ExamConfig.sequenceProgressKey());
    if (!TextUtils.isEmpty(sequenceProgress)) {
      binding.tvSequenceProgress.setText(String
          .format("%s%s", getString(2131755134),
              sequenceProgress));
    } else {
      String bankCount = buildBankCountLabel();
      binding.tvSequenceProgress.setText(String
          .format("%s%s", getString(2131755134),
              bankCount));
    }

    randomProgress = SPUtils.getInstance()
        .getString(ExamConfig.randomProgressKey());
    if (!TextUtils.isEmpty(randomProgress)) {
      binding.tvRandomProgress.setText(String
          .format("%s%s", getString(2131755129),
              randomProgress));
    } else {
      String bankCount = buildBankCountLabel();
      binding.tvRandomProgress.setText(String
          .format("%s%s", getString(2131755129),
              bankCount));
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    m0.a(this, binding.adContainer);
  }

  @Override
  public void b() {
    super.b();
    // Unregisters from BusUtils, pairing with the register call in setupListeners.
    BusUtils.unregister(this);
  }

  /**
   * For action 4 or 5, the tip text replaces the matching progress string and label, so
   * startRandomTest later sees the updated progress.
   */
  public void getMsg(EventMsg eventMsg) {

    // 4: sequence progress changed, 5: random progress changed
    switch (eventMsg.action) {
      case 4: {
        sequenceProgress = eventMsg.tip;
        binding.tvSequenceProgress.setText(String
            .format("%s%s", getString(2131755134),
                sequenceProgress));
        break;
      }
      case 5: {
        randomProgress = eventMsg.tip;
        binding.tvRandomProgress.setText(String
            .format("%s%s", getString(2131755129),
                randomProgress));
        break;
      }
    }
  }

  public final void setupListeners() {
    String tabTitle1 = getString(2131755173);
    String tabTitle2 = getString(2131755172);
    // The stored subject defaults to the first tab's title. A stored value matching neither title
    // leaves tab 0 selected without calling either selectSubject method.
    String subjectSelected = SPUtils.getInstance()
        .getString("HOME_SUBJECT_SELECTED", tabTitle1);

    int tabPosition = 0;
    if (subjectSelected.equals(tabTitle1)) {
      tabPosition = 0;
      ExamConfig.selectSubjectOne();
    } else if (subjectSelected.equals(tabTitle2)) {
      tabPosition = 1;
      ExamConfig.selectSubjectFour();
    }

    // The tab is selected before the listener is added, so restoring it fires no onTabSelected,
    // and no toast or save happens at start.
    binding.tabSubject.selectTab(binding.tabSubject.getTabAt(tabPosition));
    binding.tabSubject.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getText() == null) {
          return;
        }

        // Any tab whose text is not the first title is treated as subject four.
        if (tabTitle1.contentEquals(tab.getText())) {
          ExamConfig.selectSubjectOne();
          AppUtils.showToast("已切换为科目一");
          SPUtils.getInstance().put("HOME_SUBJECT_SELECTED", tabTitle1);
        } else {
          ExamConfig.selectSubjectFour();
          AppUtils.showToast("已切换为科目四");
          SPUtils.getInstance().put("HOME_SUBJECT_SELECTED", tabTitle2);
        }
        // The labels are re-read after the switch so they reflect the keys ExamConfig now returns.
        updateProgressLabels();
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });

    binding.ivMenu.setOnClickListener(this);
    binding.layoutSequence.setOnClickListener(this);
    binding.layoutRandom.setOnClickListener(this);
    binding.tvChapter.setOnClickListener(this);
    binding.tvSpecialItem.setOnClickListener(this);

    binding.tvExamRecord.setOnClickListener(this);
    binding.tvMyCollection.setOnClickListener(this);
    binding.tvMockExam.setOnClickListener(this);
    binding.tvMyErrQues.setOnClickListener(this);

    BusUtils.register(this);
    // Runs after a 200 ms delay; each creation of this screen counts as one app open toward the
    // rating prompt.
    binding.tvExamRecord.postDelayed(this::showRatingAfterCount, 200);

    binding.ivMenu.setOnLongClickListener(v -> {
        new HiddenDialog(this).show();
        return true;
    });

    binding.tvMyErrQues.setOnLongClickListener(v -> {
        showRatingDialog();
        return true;
    });

    // custom mock exam: pick question count and time
    binding.tvMockExam.setOnLongClickListener(v -> {
        // Resets to 100 questions and 45 minutes before the dialogs open, so cancelling either
        // dialog leaves these values rather than those of an earlier custom run.
        ExamConfig.subjectFourQuestionCount = 100;
        ExamConfig.subjectOneQuestionCount = 100;
        ExamConfig.examMinutes = 45;

        CharSequence[] counts = {"5", "10", "20", "50", "100"};

        new AlertDialog.Builder(this)
                .setTitle("选择考试的题目数量")
                .setSingleChoiceItems(counts, 1, (dialog, which) -> {

                    final Integer recordCount = Integer.valueOf(counts[which].toString());

                    CharSequence[] timeCountSeconds = {"1", "2", "5", "10", "45"};

                    dialog.dismiss();

                    (new AlertDialog.Builder(this))
                            .setTitle("选择考试时间(分钟)")
                            .setSingleChoiceItems(timeCountSeconds, 1, (dialog2, whichIndex) -> {
                                Integer minuteCount = Integer.valueOf(timeCountSeconds[whichIndex].toString());
                                // Both subject counts get the chosen size, so picking "20" and
                                // then "5" starts a mock exam of 20 questions in 5 minutes.
                                ExamConfig.subjectOneQuestionCount = ExamConfig.subjectFourQuestionCount = recordCount;
                                ExamConfig.examMinutes = minuteCount;
                                dialog2.dismiss();
                                startMockExam();
                            })
                            .show();
                })
                .show();
        return true;
    });

    binding.tvMyCollection.setOnLongClickListener(v -> {
        InitApp.onHiddenEntry(this);
        return true;
    });
  }

  public final void showRatingAfterCount() {
    int appOpenCount = SPUtils.getInstance().getInt("OPEN_APP_COUNT", 0);

    // -1 means the user has already answered the rating dialog
    if (appOpenCount == -1) {
      return;
    }

    // The count goes 1, 2, 3, and so on, and the dialog appears on every third open (3, 6, 9)
    // until an answer stores -1.
    appOpenCount++;

    SPUtils.getInstance().put("OPEN_APP_COUNT", appOpenCount);

    if (appOpenCount % 3 == 0) {
      showRatingDialog();
    }
  }

  /**
   * The positive and negative buttons both store -1, which stops the automatic prompt; the neutral
   * button changes nothing, so the count keeps growing.
   */
  public final void showRatingDialog() {
    new AlertDialog.Builder(this)
        .setMessage("觉得这个应用如何?")
        .setNeutralButton("稍后再说", (dialog, which) -> {
        })
        .setPositiveButton("还不错", (dialog, which) -> {
            AppUtils.openAppMarket(MainActivity.this, getPackageName(), "");
            SPUtils.getInstance().put("OPEN_APP_COUNT", -1);
        })
        .setNegativeButton("有点差", (dialog, which) -> {
          Intent intent = new Intent(MainActivity.this, FeedBackActivity.class);
          startActivity(intent);
          SPUtils.getInstance().put("OPEN_APP_COUNT", -1);

        })
        .show();
  }

  /**
   * Takes the same actions 4 and 5 as getMsg and passes the matching interstitial key on; every
   * message is logged.
   */
  public void onADMsg(EventMsg eventMsg) {
    switch (eventMsg.action) {
      case 4: {
        a().d("ad_interstitial_sequence2home");
        break;
      }
      case 5: {
        a().d("ad_interstitial_random2home");
        break;
      }
    }
    LogUtils.dTag("EVENTBUS_REFRESH_HOME_UI", eventMsg);
  }

  @Override
  public void onBackPressed() {
    // If the call returns false, the activity backs out at once; otherwise back handling waits for
    // the callback, which calls the superclass onBackPressed.
    if (!a().a("ad_interstitial_exit_app", new g_2() {
        @Override
        public void a(boolean cache_success) {
          MainActivity.super.onBackPressed();
        }
      })) {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {

    // Fast repeat taps are dropped before any id check, so every button shares one debounce.
    if (AppUtils.isFastClick()) {
      return;
    }

    Intent intent;
    int viewId = v.getId();

    if (viewId == R.id.activity_index_tv_chapter_examine) {
      a("chapter_test");
      intent = new Intent(this, CategoryListActivity.class);
      intent.putExtra("CATEGORYLIST_TITLE", getString(2131755045));
      startActivity(intent);
    } else if (viewId == R.id.activity_index_tv_special_item_examine) {
      a("special_item_test");
      intent = new Intent(this, CategoryListActivity.class);
      intent.putExtra("CATEGORYLIST_TITLE", getString(2131755170));
      startActivity(intent);
    } else if (viewId == R.id.activity_index_tv_sequence_examine) {
      a("sequence_test");
      startSequenceTest();
    } else if (viewId == R.id.activity_index_tv_random_examine) {
      a("random_test");
      startRandomTest();
    } else if (viewId == R.id.activity_index_tv_mock_exam_examine) {
      a("mock_exam");
      // A plain tap restores the standard sizes of 100 questions for subject one and 50 for
      // subject four in 45 minutes, undoing any custom long-press choice.
      ExamConfig.subjectOneQuestionCount = 100;
      ExamConfig.subjectFourQuestionCount = 50;
      ExamConfig.examMinutes = 45;
      startMockExam();
    } else if (viewId == R.id.activity_index_tv_exam_record) {
      a("exam_record");
      // The record screen starts only inside the callback passed with the reward key, not
      // directly.
      a("ad_reward_exam_record", new com.qixinginc.module.smartapp.base.BaseActivity.a() {
          @Override
          public void a() {
            Intent intent = new Intent(MainActivity.this, MockExamineRecordActivity.class);
            startActivity(intent);
          }
      });
    } else if (viewId == R.id.activity_index_tv_my_collection) {
      a("my_collection");

      intent = new Intent(this, ExamineListActivity.class);
      intent.putExtra("examinelist_title", getString(2131755119));
      intent.putExtra("examinelist_action", 10);
      startActivity(intent);
    } else if (viewId == R.id.activity_index_ig_popup_window) {
      showPopupMenu();
    } else if (viewId == R.id.activity_index_tv_my_error_questions) {
      a("my_err_ques");
      a("ad_reward_err_record", new com.qixinginc.module.smartapp.base.BaseActivity.a() {
          @Override
          public void a() {
            Intent intent = new Intent(MainActivity.this, ExamineListActivity.class);
            intent.putExtra("examinelist_title", getString(2131755302));
            intent.putExtra("examinelist_action", 9);
            startActivity(intent);
          }
      });
    }

  }

  /**
   * Shared by the mock-exam tap and the custom long press; the tip screen opens only from the
   * callback.
   */
  public final void startMockExam() {
    a("ad_reward_mock_exam", new com.qixinginc.module.smartapp.base.BaseActivity.a() {
        @Override
        public void a() {
          Intent intent = new Intent(MainActivity.this, MockExamineTipActivity.class);
          startActivity(intent);
        }
    });
  }

  /**
   * Starts random practice directly when there is no progress or it is at question 1; otherwise it
   * asks whether to continue or restart.
   */
  public final void startRandomTest() {
    if (TextUtils.isEmpty(randomProgress)) {
      startRandomExam();
      return;
    }

    // progress text has the form "(current/total)"
    int slashIndex = randomProgress.indexOf('/');
    // For "(12/500)", slashIndex is 3 and practiceIndex is "12", so the resume dialog is shown.
    String practiceIndex = randomProgress.substring(1, slashIndex);

    if ("1".equals(practiceIndex)) {
      startRandomExam();
      return;
    }

    if (alertDialog == null) {
      alertDialog = new AlertDialog.Builder(this)
          .setTitle("提示")
          .setPositiveButton("继续做题", (dialog, which) -> {
              startRandomExam();
          })
          .setNegativeButton("从头开始", (dialog, which) -> {
              // Restarting resets progress code 5 and starts with a fresh random seed instead of
              // the stored one, so the order changes.
              AppUtils.resetProgress(5);
              long seed = new Random().nextLong();
              Intent intent = new Intent(MainActivity.this, ExamineListActivity.class);
              intent.putExtra("examinelist_title",
                      getString(2131755129));
              intent.putExtra("examinelist_action", 5);
              intent.putExtra(ExamConfig.randomSeedExtra(), seed);
              startActivity(intent);
          })
          .create();
    }
    // The message is rebuilt each time from the current progress string because the dialog itself
    // is cached.
    String messageTip = getString(2131755175, randomProgress);
    alertDialog.setMessage(messageTip);
    AppUtils.showDialog(alertDialog);
  }

  public final void startRandomExam() {
    // reuse the stored seed so the random order is kept
    long seed = SPUtils.getInstance().getLong(ExamConfig.randomSeedKey(), 0L);
    // A stored seed of 0 counts as none, so a new random seed is drawn.
    if (seed == 0) {
      seed = new Random().nextLong();
    }
    Intent intent = new Intent(this, ExamineListActivity.class);
    intent.putExtra("examinelist_title", getString(2131755129));
    intent.putExtra("examinelist_action", 5);
    intent.putExtra(ExamConfig.randomSeedExtra(), seed);
    startActivity(intent);
  }

  public final void startSequenceTest() {
    if (TextUtils.isEmpty(sequenceProgress)) {
      openSequenceList();
      return;
    }
    openSequenceList();
  }

  /**
   * Opens sequence practice with action code 4 and no seed extra, unlike random practice.
   */
  public final void openSequenceList() {
    Intent intent = new Intent(this, ExamineListActivity.class);
    intent.putExtra("examinelist_title",
        getString(2131755134));
    intent.putExtra("examinelist_action", 4);
    startActivity(intent);
  }

  public final void showPopupMenu() {

    // The popup and its item listener are built once and reused for later taps.
    if (popupMenu == null) {
      popupMenu = new PopupMenu(this, binding.ivMenu);
      // Inflating the Popup using xml file
      popupMenu.getMenuInflater().inflate(2131492864,
          popupMenu.getMenu());

      // registering popup with OnMenuItemClickListener
      popupMenu.setOnMenuItemClickListener(item -> {
          int itemId = item.getItemId();
          if (itemId == R.id.menu_share) {
            AppUtils.openAppMarket(this, getPackageName(), "");
          } else if (itemId == R.id.menu_about) {
              l0.e(this);
          }
          return true;
      });
    }

    popupMenu.show();
  }

  public final String buildBankCountLabel() {

    String countLabel;
    try {
      // Yields "(0/N)", where N is the question table's row count, for example "(0/1500)"; a
      // SQLiteException gives an empty string, so the label shows only its prefix.
      countLabel = "(0/" + AppDatabase.getInstance()
          .getQuestionDaoSession()
          .getExamineQuestionDao()
          .queryBuilder()
          .count() + ")";
    } catch (SQLiteException e) {
      countLabel = "";
    }

    return countLabel;
  }
}
