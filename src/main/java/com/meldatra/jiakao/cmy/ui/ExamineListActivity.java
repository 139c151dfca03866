/*
 * Shows driving-test questions one per page in a ViewPager2. It picks which questions to load from
 * an action code and extras in the launching intent, and keeps a bottom-sheet answer sheet of
 * DoneQuestion entries in step with the pages. onCreate inflates the binding and runs initViews,
 * which reads the action, fills the pager adapter, builds the answer sheet, and only then attaches
 * the adapter and page callback. Answers come back through onAnswered, which marks the sheet cell,
 * records wrong answers through ExamineViewModel and moves to the next page. Action 8 adds a
 * random draw, a countdown and submission to FinishedExamActivity as JSON, while the wrong-answer
 * and favourite lists load in an async transaction and post their results back to the views.
 */
package com.meldatra.jiakao.cmy.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.exam.app.core.databinding.ActivityExamineListBinding;
import com.exam.app.core.databinding.AnswerSheetBinding;
import com.exam.app.core.databinding.FeedbackBinding;
import com.exam.app.core.viewmodel.ExamineViewModel;
import com.exam.app.core.viewmodel.adapter.AnswerSheetAdapter;
import com.exam.app.core.viewmodel.adapter.ExamPagerAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.base.BaseActivity;
import com.meldatra.jiakao.cmy.datemodel.Category2Question;
import com.meldatra.jiakao.cmy.datemodel.CollectQuestion;
import com.meldatra.jiakao.cmy.datemodel.DoneQuestion;
import com.meldatra.jiakao.cmy.datemodel.ErrQuestionRecord;
import com.meldatra.jiakao.cmy.datemodel.EventMsg;
import com.meldatra.jiakao.cmy.datemodel.ExamRecord;
import com.meldatra.jiakao.cmy.datemodel.ExamineQuestion;
import com.meldatra.jiakao.cmy.greendao.Category2QuestionDao;
import com.meldatra.jiakao.cmy.greendao.CollectQuestionDao;
import com.meldatra.jiakao.cmy.greendao.ErrQuestionRecordDao;
import com.meldatra.jiakao.cmy.greendao.ExamineQuestionDao;
import com.meldatra.jiakao.cmy.utils.timer.CountDownTimerListener;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.driving.exam.core.config.ExamConfig;
import app.driving.exam.core.config.ResultCallback;
import app.driving.exam.core.util.AppDatabase;
import app.driving.exam.core.util.AppUtils;

/**
 * 背题功能
 */
public class ExamineListActivity extends BaseActivity implements View.OnClickListener {

  public ViewPager2 viewPager;
  public ExamPagerAdapter pagerAdapter;
  /**
   * The questions the pager shows; getQuestionCount and initDoneQuestions read it, so it has to be
   * set before the sheet is built or the sheet entries will not line up with the pages.
   */
  public List<ExamineQuestion> examineQuestions;

  /**
   * One entry per pager position, built by initDoneQuestions with the position and the qid at that
   * index; the answer sheet shows their answered state.
   */
  public List<DoneQuestion> doneQuestions;
  public AlertDialog submitDialog;
  public ActivityExamineListBinding binding;
  public BottomSheetDialog answerSheetDialog;
  /**
   * Cleared after the first failing-score toast, so that toast shows at most once per activity.
   */
  public boolean showFailTip = true;
  public AnswerSheetAdapter answerSheetAdapter;
  /**
   * Action code from the intent, default 4; it selects the load path, the back behaviour and the
   * extra buttons on the sheet.
   */
  public int examAction;
  /**
   * Set by the clear-records button so that onDestroy does not save progress for a run that was
   * just reset.
   */
  public boolean exited;

  public AnswerSheetBinding sheetBinding;
  public CountDownTimerListener timer;
  public ExamineViewModel viewModel;
  /**
   * Maps reason radio-button ids to the text appended to a feedback message; it is filled when the
   * feedback dialog is first built.
   */
  public TreeMap<Integer, String> feedbackReasons;
  public FeedbackBinding feedbackBinding;
  public BottomSheetDialog feedbackDialog;

  /**
   * Remembers the page a drag started on, so a drag that settles back on the same page at either
   * end shows a "first question" or "last question" toast.
   */
  public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
    public int currentPage;
    public int dragStartPage;

    @Override
    public void onPageScrollStateChanged(int state) {
      if (state == ViewPager2.SCROLL_STATE_DRAGGING) {//拖拽
        // currentPage is kept up to date by onPageScrolled, so at the start of a drag it holds the
        // page being left.
        dragStartPage = currentPage;
      }
      if (state == ViewPager2.SCROLL_STATE_IDLE) {//空闲
        // Same page at idle means the drag did not move; for example, dragging back on page 0
        // bounces and the first-question toast appears.
        if (currentPage == dragStartPage) {
          if (currentPage == 0) {
            AppUtils.showToast("已经是第一题了");
          } else if (currentPage == pagerAdapter.getItemCount() - 1) {
            AppUtils.showToast("已经是最后一题了");
          }
        }
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
        int positionOffsetPixels) {
      // Called many times during a scroll; any focused view, such as a text field on the page
      // being left, loses focus.
      currentPage = position;
      clearFocus();
    }

    @Override
    public void onPageSelected(int position) {
      // Refreshes the 选题(n/total) counter and the collect checkbox for the new page.
      updateTitle(position);
      onPageIdle();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The binding must exist before initViews, which writes into its views; setContentView then
    // only attaches the root that is already set up.
    binding = ActivityExamineListBinding.inflate(getLayoutInflater());
    initViews();
    setContentView(binding.getRoot());
  }

  /**
   * Creates the countdown tied to the activity lifecycle; each tick shows the remaining millis as
   * mm:ss, and the finish callback submits the sheet as it stands. Only loadRandomQuestions calls
   * this, so the timer is set up only for action 8.
   */
  public final void initTimer() {
    timer = new CountDownTimerListener(this, getLifecycle(),
        new ResultCallback<Long>() {
          @Override
          public void onResult(Long value) {
            binding.tvTimesrecord.setText(TimeUtils.millis2String(value,
                "mm:ss"));
          }

          @Override
          public void onFinish() {
            //时间到,自动交卷
            if (answerSheetAdapter != null) {
              // Time-up submits at once without the confirm dialog; the null check covers a sheet
              // that was never built.
              submitExam(answerSheetAdapter.getDoneQuestions());
            }
          }
        });
  }

  /**
   * Order matters: the action is parsed before loadQuestions and initAnswerSheet branch on it, and
   * the sheet is sized from the questions loadQuestions just set.
   */
  public final void initViews() {
    viewModel =
        ViewModelProviders.of(this).get(ExamineViewModel.class);
    Intent intent = getIntent();
    parseIntentExtras(intent);

    binding.tvBack.setOnClickListener(this);
    binding.tvCard.setOnClickListener(this);
    binding.cbCollect.setOnClickListener(this);

    viewPager = binding.viewPager;
    // Keeps three pages on each side of the current one built.
    viewPager.setOffscreenPageLimit(3);
    pagerAdapter = new ExamPagerAdapter(this);

    loadQuestions(intent);

    initAnswerSheet();
    // The adapter is attached only after its data is set; the delayed jump in restoreLastPosition
    // relies on this happening within its delay.
    viewPager.setAdapter(pagerAdapter);
    viewPager.registerOnPageChangeCallback(pageChangeCallback);
  }

  public final boolean isTimedExam() {
    // True for action 5, the seeded, shuffled full-list path in loadQuestions; the countdown
    // itself starts only for action 8.
    return examAction == 5;
  }

  public final boolean isPracticeMode() {
    // Action 4 is also the intent default: the full list with the saved position restored.
    return examAction == 4;
  }

  @Override
  public void onBackPressed() {
    if (examAction == 8) {// 考试中不允许
      showExitDialog();
    } else {
      if (isPracticeMode()||isTimedExam()) {
        // For actions 4 and 5 an event carrying the action is posted before the screen closes.
        BusUtils.post("eventbus_show_home_inter_ad", new EventMsg(examAction, ""));
      }
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {
    // Drops taps that come too close together, for every button routed here.
    if (AppUtils.isFastClick()) return;
    ExamineQuestion soleRecord = null;
    switch (v.getId()) {
    case R.id.tv_back:
      if (examAction == 8) {// 考试中不允许
        showExitDialog();
      } else {
        if (isPracticeMode()||isTimedExam()) {
          BusUtils.post("eventbus_show_home_inter_ad", new EventMsg(examAction, ""));
        }
        finish();
      }
      break;
    case R.id.cb_collect:
      // The checkbox has already toggled when onClick runs, so isChecked is the requested state;
      // toggleCollect returns the resulting state, which picks the button drawable.
      final boolean isChecked = binding.cbCollect.isChecked();
      if (pagerAdapter != null) {
        soleRecord = pagerAdapter.getQuestion(
            viewPager.getCurrentItem());
      }
      LogUtils.d("cb_collect:" + isChecked);
      boolean collected =
          viewModel.toggleCollect(this, isChecked, soleRecord);
      if (collected) {
        binding.cbCollect.setButtonDrawable(2131165362);
      } else {
        binding.cbCollect.setButtonDrawable(2131165361);
      }
      break;

    case R.id.tv_card:
      showAnswerSheet();

      break;
    case R.id.btn_cheak_error:
      if (pagerAdapter != null) {
        soleRecord = pagerAdapter.getQuestion(
            viewPager.getCurrentItem());
      }
      if (soleRecord == null) {
        return;
      }
      // Removes the current question through the view model; the callback then drops the same
      // index from both the pager and the sheet.
      viewModel.removeQuestion(this, soleRecord,
          new ResultCallback<List<ExamineQuestion>>() {
            @Override
            public void onResult(List<ExamineQuestion> value) {
              int item = viewPager.getCurrentItem();
              pagerAdapter.removeQuestion(item);
              // The counter is rewritten here only when index 0 is removed, using the new count;
              // for example, 5 questions become 选题(1/4).
              if (item == 0) {
                binding.tvCard.setText(
                    "选题(1/" + pagerAdapter.getItemCount() + ")");
              }
              if (answerSheetAdapter != null) {
                answerSheetAdapter.removeItem(item);
                List<DoneQuestion> mData = answerSheetAdapter.getData();
                if (mData != null && !mData.isEmpty()) {
                  //刷新 错题界面
                  int size = mData.size();
                  // Entries after the removed one have shifted down, so rows from item to the end
                  // are rebound; with 10 left and item 3, 7 rows refresh.
                  answerSheetAdapter.notifyItemRangeChanged(
                      item,
                      size - item);
                }
              }
            }
          });
      break;
    case R.id.btn_submit:
      if (answerSheetAdapter != null) {
        //判断未完成题目
        final ArrayList<DoneQuestion> doneQuestions =
            answerSheetAdapter.getDoneQuestions();
        // Any entry with state 0 stops the loop and offers to view unanswered questions or to
        // submit anyway.
        for (DoneQuestion doneQuestion : doneQuestions) {
          if (doneQuestion.getState() == 0) {
            if (submitDialog == null) {
              submitDialog = new AlertDialog.Builder(this)
                  .setTitle("提示")
                  .setMessage("尚有部分题目未做,是否确认交卷?")
                  .setPositiveButton("查看未做",
                      (dialog, which) -> showAnswerSheet())
                  .setNegativeButton("确认交卷",
                      (dialog, which) -> submitExam(
                          doneQuestions))
                  .create();
            }
            // The dialog is created once and shown again on later presses.
            AppUtils.showDialog(submitDialog);
            return;
          }
        }
        // Every entry is answered, so only a plain confirmation is asked.
        confirmSubmit(doneQuestions);
      }
      break;
    case R.id.tv_timesrecord:
      // Only loadRandomQuestions makes the time label clickable, and it is also the only place
      // that sets up the timer.
      pauseTimer();
      break;
    }
  }

  /**
   * A second confirmation; only the 交卷 button submits, and 取消 just closes.
   */
  public final void confirmSubmit(ArrayList<DoneQuestion> list) {
    new AlertDialog.Builder(this)
        .setMessage("确定交卷?")
        .setTitle("提示")
        .setNegativeButton("取消", null)
        .setPositiveButton("交卷",
            (dialog, which) -> submitExam(list))
        .create()
        .show();
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only the night-mode bits of uiMode are compared; other configuration changes show nothing.
    int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
    if (mode == Configuration.UI_MODE_NIGHT_YES) {
      AppUtils.showToast("已开启暗黑模式");
    } else if (mode == Configuration.UI_MODE_NIGHT_NO) {
      AppUtils.showToast("已关闭暗黑模式");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    //保存当前做题进度
    if (isPracticeMode() || isTimedExam()) {
      if (viewPager != null) {
        int currentItem = viewPager.getCurrentItem();
        if (examineQuestions != null && !exited) {
          viewModel.saveProgress(currentItem, examineQuestions.size());
        }
      }
    }
  }

  public final void pauseTimer() {
    timer.pause();
  }

  /**
   * A missing action defaults to 4, and the view model gets the same value; an empty title keeps
   * the layout's own text.
   */
  public final void parseIntentExtras(Intent intent) {
    String title = intent.getStringExtra("examinelist_title");
    int action = intent.getIntExtra("examinelist_action", 4);
    examAction = action;
    viewModel.setAction(action);
    if (!TextUtils.isEmpty(title)) {
      binding.tvTitle.setText(title);
    }
  }

  /**
   * The jump is delayed 100 ms because loadQuestions calls this before initViews attaches the
   * adapter; position 0 is skipped since the pager already starts there.
   */
  public final void restoreLastPosition() {
    if (viewPager == null) {
      return;
    }
    viewPager.postDelayed(() -> {
      int index = viewModel.getLastPosition();
      if (index != 0) {
        viewPager.setCurrentItem(index,
            false);
      }
    }, 100);
  }

  /**
   * Confirming cancels the countdown and finishes without submitting, so no record of this attempt
   * is sent on.
   */
  public final void showExitDialog() {
    new AlertDialog.Builder(this)
        .setMessage("确定退出考试?退出后系统将不会记录本次考试的分数。")
        .setTitle("提示")
        .setNegativeButton("取消", null)
        .setPositiveButton("确定", (dialog, which) -> {
          timer.cancel();
          finish();
        })
        .create()
        .show();
  }

  /**
   * The sheet is built lazily on first use; later calls only show it again.
   */
  public final void showAnswerSheet() {
    initAnswerSheet();
    if (!answerSheetDialog.isShowing()) {
      answerSheetDialog.show();
    }
  }

  /**
   * Each action code runs its own block on one shared query builder, adding its own where clauses.
   * The chapter and special blocks return early on a missing id (0), leaving examineQuestions null
   * and the pager empty.
   */
  public final void loadQuestions(Intent intent) {
    QueryBuilder<ExamineQuestion> builder =
        AppDatabase.getInstance().getQuestionDaoSession().getExamineQuestionDao().queryBuilder();
    pagerAdapter.setAction(examAction);
    //背题
    if (isPracticeMode()) {
      examineQuestions = builder.list();
      pagerAdapter.setQuestions(examineQuestions);
      restoreLastPosition();
    }
    if (isTimedExam()) {
      // The seed comes from the intent (default 123456); the one used to shuffle the sheet entries
      // is stored under ExamConfig.randomSeedKey().
      long time = intent.getLongExtra(ExamConfig.randomSeedExtra(), 123456L);
      examineQuestions = builder.list();
      // Sheet entries are built in database order and then shuffled; the pager gets both the
      // shuffled entries and the unshuffled question list.
      initDoneQuestions(getQuestionCount(), false);
      doneQuestions = AppUtils.shuffleDoneQuestions(doneQuestions, time);
      pagerAdapter.setDoneQuestions(doneQuestions);
      pagerAdapter.setQuestions(examineQuestions);
      SPUtils.getInstance().put(ExamConfig.randomSeedKey(), time);//题目种子值
      restoreLastPosition();
    }
    //章节练习
    if (examAction == 6) {
      long chapterId = intent.getLongExtra("EXAMINELIST_CHAPTER", 0);
      if (chapterId == 0) return;
      //based on chapter
      builder.where(ExamineQuestionDao.Properties.Cid.eq(chapterId));
      examineQuestions = builder.list();
      pagerAdapter.setQuestions(examineQuestions);
    }
    //专项练习
    if (examAction == 7) {
      long specialId =
          intent.getLongExtra("EXAMINELIST_SPECIAL", 0);
      if (specialId == 0) return;
      // Special practice maps category rows to qids, then loads the questions whose Qid is in that
      // list.
      QueryBuilder<Category2Question> builder2 =
          AppDatabase.getInstance().getQuestionDaoSession().getCategory2QuestionDao().queryBuilder();
      builder2.where(Category2QuestionDao.Properties.Cid.eq(specialId));
      List<Category2Question> categoryQuestions = builder2.list();
      ArrayList<String> relationQids = new ArrayList<>();
      for (Category2Question question : categoryQuestions) {
        relationQids.add(question.qid);
      }
      builder.where(ExamineQuestionDao.Properties.Qid.in(relationQids));
      examineQuestions = builder.list();
      pagerAdapter.setQuestions(examineQuestions);
    }
    //做错
    if (examAction == 9) {
      binding.cbCollect.setVisibility(View.GONE);
      binding.btnCheakError.setVisibility(View.VISIBLE);
      binding.btnCheakError.setOnClickListener(this);
      QueryBuilder<ErrQuestionRecord> errBuilder =
          AppDatabase.getInstance().getUserSession().getErrQuestionRecordDao().queryBuilder();
      // Error records are read at once, oldest Err_time first, and that order carries through to
      // the pager.
      errBuilder.orderAsc(ErrQuestionRecordDao.Properties.Err_time);
      final List<ErrQuestionRecord> records =
          errBuilder.list();
      // Questions are fetched one record at a time in the async transaction, so the list keeps the
      // record order and skips records with no matching question.
      AppDatabase.getInstance().getUserSession().startAsyncSession().runInTx(() -> {
        final List<ExamineQuestion> loaded = new ArrayList<>();
        // One compiled query with placeholder 0; setParameter(0, ...) rebinds it for each record
        // instead of rebuilding it.
        builder.where(
            ExamineQuestionDao.Properties.Qid.eq(0));//占位参数
        Query<ExamineQuestion> query = builder.build();
        for (ErrQuestionRecord record : records) {
          List<ExamineQuestion> result =
              query.setParameter(0, record.getQid()).list();
          if (result != null && !result.isEmpty()) {
            loaded.add(result.get(0));
          }
        }
        LogUtils.dTag("错题","循环查询错题表 完成");

        // The list and all UI work are posted back to the view after the transaction. clear=true
        // rebuilds doneQuestions from the freshly loaded list, replacing any sheet data built
        // while the list was still empty.
        binding.btnCheakError.postDelayed(() -> {
          // The 80 ms post runs on the UI thread, where the pager and the sheet can be changed.
          examineQuestions = loaded;
          pagerAdapter.setQuestions(examineQuestions);
          if (examineQuestions.isEmpty()) {
            AppUtils.showToast("暂无 做错 的题目");
            return;
          }
          LogUtils.dTag("错题",
              "initSheetData:size:" + getQuestionCount());
          // clear=true forces a rebuild even if doneQuestions already exists, so the sheet matches
          // the new count.
          initDoneQuestions(getQuestionCount(), true);
          answerSheetAdapter.setData(doneQuestions);
          final SPUtils prefs = SPUtils.getInstance();
          // The removal tip keeps showing on each load until 我知道了 stores the flag.
          if (!prefs.getBoolean("TIP_REMOVE_ERR_DIALOG", false)) {
            new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("移除错题,请点击右上角\"移除此题\" 按钮")
                .setPositiveButton("我知道了",
                    (dialog, which) -> prefs.put("TIP_REMOVE_ERR_DIALOG", true))
                .show();
          }
        }, 80);
      });
    }

    //收藏
    if (examAction == 10) {
      // Favourites reuse the removal button, whose handler removes the current question through
      // removeQuestion.
      binding.cbCollect.setVisibility(View.GONE);
      binding.btnCheakError.setVisibility(View.VISIBLE);
      binding.btnCheakError.setOnClickListener(this);
      QueryBuilder<CollectQuestion> builder2 =
          AppDatabase.getInstance().getUserSession().getCollectQuestionDao().queryBuilder();
      builder2.orderAsc(CollectQuestionDao.Properties.Collect_time);
      final List<CollectQuestion> collectQuestions =
          builder2.list();
      AppDatabase.getInstance().getUserSession().startAsyncSession().runInTx(() -> {
        final List<ExamineQuestion> loaded = new ArrayList<>();
        //loop query question
        builder.where(
            ExamineQuestionDao.Properties.Qid.eq(0));//占位参数
        Query<ExamineQuestion> query = builder.build();
        for (CollectQuestion question : collectQuestions) {
          List<ExamineQuestion> result =
              query.setParameter(0, question.getQid()).list();
          if (result != null && !result.isEmpty()) {
            loaded.add(result.get(0));
          }
        }
        // Same as the error list: the list is handed over and the sheet rebuilt only after the
        // async query has finished.
        binding.cbCollect.post(() -> {//查询结束,更新UI
          examineQuestions = loaded;
          pagerAdapter.setQuestions(examineQuestions);
          if (examineQuestions.isEmpty()) {
            AppUtils.showToast("暂无 收藏 的题目");
            return;
          }
          initDoneQuestions(getQuestionCount(), true);
          answerSheetAdapter.setData(doneQuestions);
        });
      });
    }
    //随机抽取
    if (examAction == 8) {
      // Action 8 draws a random exam and starts the countdown.
      loadRandomQuestions(builder);
    }
    //考试结果中的题目
    if (examAction == 11) {
      binding.cbCollect.setVisibility(View.GONE);
      // Reads the same extra key that submitExam writes; only the qids are used, and the order
      // comes from the query, which has no orderBy.
      String text = intent.getStringExtra("EXAMINE_QUESTIONS_RESULT");
      if (!TextUtils.isEmpty(text)) {
        ArrayList<DoneQuestion> questions =
            GsonUtils.fromJson(text, new TypeToken<ArrayList<DoneQuestion>>() {
            }.getType());
        if (questions != null && !questions.isEmpty()) {
          ArrayList<String> qids = new ArrayList<>();
          for (DoneQuestion question : questions) {
            qids.add(question.getQid());
          }
          builder.where(
              ExamineQuestionDao.Properties.Qid.in(qids));
          examineQuestions = builder.list();
          pagerAdapter.setQuestions(examineQuestions);
        }
      }
    }
  }

  /**
   * Debounced like clicks. The record carries the timer's start and the submit time, and the sheet
   * goes over as JSON; finishing afterwards keeps Back from returning to the exam.
   */
  public final void submitExam(ArrayList<DoneQuestion> list) {
    if (AppUtils.isFastClick()) return;
    long startTime = timer.getStartTime();
    long submitTime = System.currentTimeMillis();
    Intent intent =
        new Intent(this, FinishedExamActivity.class);
    intent.putExtra("SUBMIT_EXAM_RECORD",
        new ExamRecord(0, 0, startTime, submitTime));
    intent.putExtra("EXAMINE_QUESTIONS_RESULT",
        GsonUtils.toJson(list));
    startActivity(intent);
    timer.stop();
    finish();
  }

  /**
   * Shows the time label and submit button, then draws questionCount distinct indexes from a lazy
   * list of all questions. A repeated index is drawn again; for example, random 0.4567 with 1000
   * questions gives index 456.
   */
  public final void loadRandomQuestions(final QueryBuilder<ExamineQuestion> builder) {
    //show timer
    binding.cbCollect.setVisibility(View.GONE);
    binding.tvTimesrecord.setVisibility(View.VISIBLE);
    binding.tvTimesrecord.setOnClickListener(this);
    binding.btnSubmit.setVisibility(View.VISIBLE);
    binding.btnSubmit.setOnClickListener(this);
    LazyList<ExamineQuestion> allQuestions =
        builder.listLazy();
    long count = allQuestions.size();
    //生成序列值
    List<Integer> randoms = new ArrayList<>();
    examineQuestions = new ArrayList<>();
    int questionCount = ExamConfig.isSubjectOne() ? ExamConfig.subjectOneQuestionCount : ExamConfig.subjectFourQuestionCount;
    for (int i = 0; i < questionCount; i++) {//考题数量
      double random = Math.random();
      int index = (int) (random * count);//0..(size-1)
      //随机生成问题index
      while (randoms.contains(index)) {
        random = Math.random();
        index = (int) (random * count);
      }
      randoms.add(index);
      examineQuestions.add(allQuestions.get(index));
    }
    // The lazy list's cursor is closed once the picked entities have been loaded with get.
    allQuestions.close();
    pagerAdapter.setQuestions(examineQuestions);
    initTimer();
  }

  public final void clearFocus() {
    View focus = getCurrentFocus();
    if (focus != null) {
      focus.clearFocus();
    }
  }

  /**
   * The 500 ms delay leaves the answer on screen briefly before the pager moves to position + 1.
   */
  public final void scrollToNext(int position) {
    if (viewPager == null) return;
    viewPager.postDelayed(() -> {
      viewPager.setCurrentItem(position + 1);
    }, 500);
  }

  /**
   * Runs once: it builds doneQuestions if they do not exist, wraps them in the adapter, and lets
   * the view model load saved answer states into them.
   */
  public final void initSheetAdapter() {
    if (answerSheetAdapter != null) {
      return;
    }
    int count = getQuestionCount();
    initDoneQuestions(count, false);
    answerSheetAdapter =
        new AnswerSheetAdapter(this, doneQuestions);
    //更新选项答题状态
    viewModel.loadAnswerStates(doneQuestions, answerSheetAdapter);
  }

  public final int getQuestionCount() {
    return examineQuestions == null ? 0 :
        examineQuestions.size();
  }

  /**
   * Built once; later calls return at once. It creates the dialog, the clear-history button for
   * actions 4 and 5, the adapter, the 6-column grid and a half-screen peek height.
   */
  public final void initAnswerSheet() {
    if (answerSheetDialog != null) {
      return;
    }
    answerSheetDialog =
        new BottomSheetDialog(this,
            2131821099);
    sheetBinding = AnswerSheetBinding.inflate(getLayoutInflater());
    View sheetView = sheetBinding.getRoot();
    answerSheetDialog.setContentView(sheetView);
    //close
    sheetBinding.btnClose.setOnClickListener(v ->
        AppUtils.dismissDialog(answerSheetDialog));

    //需要移除历史记录
    if (examAction == 4
        || examAction == 5) {
      sheetBinding.btnPracticeClearRecords.setVisibility(View.VISIBLE);
      sheetBinding.btnPracticeClearRecords.setOnClickListener(v ->
          new AlertDialog.Builder(this)
              .setMessage("是否清除历史记录,返回首页?")
              .setTitle("提示")
              .setNegativeButton("取消", null)
              .setPositiveButton("清除",
                  (dialog, which) -> {
                    // Resets progress for this action and sets exited, so onDestroy skips its
                    // save; the timer is cancelled only if one exists.
                    AppUtils.resetProgress(examAction);
                    exited = true;
                    if (timer != null) timer.cancel();
                    finish();
                  })
              .create()
              .show());
    }

    initSheetAdapter();
    answerSheetAdapter.setOnItemClickListener((view,
        holder,
        position) -> {
      // Sheet cells share indexes with pager pages, so a tapped cell jumps straight to its page.
      viewPager.setCurrentItem(position);
      AppUtils.dismissDialog(answerSheetDialog);
    });
    //show data
    sheetBinding.rvAnswerSheet.setLayoutManager(new GridLayoutManager(this, 6));
    sheetBinding.rvAnswerSheet.setAdapter(answerSheetAdapter);
    answerSheetDialog.setCancelable(true);
    answerSheetDialog.setCanceledOnTouchOutside(true);
    BottomSheetBehavior<View> behavior =
        BottomSheetBehavior.from((View) sheetView.getParent());
    behavior.setPeekHeight(ScreenUtils.getScreenHeight() / 2);
  }

  public final void updateTitle(int position) {
    int total = getQuestionCount();
    // Forcing -1 makes an empty list show 选题(0/0); otherwise the counter is 1-based, so position 4
    // of 50 shows 选题(5/50).
    if (total == 0) position = -1;
    binding.tvCard.setText(
        "选题(" + (1 + position) + "/" + total + ")");
    //收藏情况
    if (examAction == 10
        || examAction == 9) {
      return;
    }
    //根据保存值 刷新 收藏状态
    if (pagerAdapter == null) return;
    ExamineQuestion soleRecord =
        pagerAdapter.getQuestion(position);
    if (soleRecord == null) return;
    boolean collected = viewModel.isCollected(soleRecord);
    if (collected) {
      binding.cbCollect.setChecked(true);
      binding.cbCollect.setButtonDrawable(
          2131165362);
    } else {
      binding.cbCollect.setChecked(false);
      binding.cbCollect.setButtonDrawable(
          2131165361);
    }
  }

  /**
   * Integer maths gives the allowed error count: 100 questions give 100/100 = 1 and 10/1 = 10
   * errors, while 50 questions give 100/50 = 2 and 10/2 = 5.
   */
  public final boolean isScoreFailing() {
    int errCount =
        answerSheetAdapter.getErrorCount();
    int questionCount =
        ExamConfig.isSubjectOne() ? ExamConfig.subjectOneQuestionCount : ExamConfig.subjectFourQuestionCount;
    //满分100分时允许的最多错题数
    int maxErrors = 10 / ( 100 / questionCount);
    return errCount > maxErrors;
  }

  /**
   * Keeps an existing list unless clear is true, and does nothing while examineQuestions is null.
   * count must not exceed examineQuestions.size(), since each entry copies the qid at its index.
   */
  public final void initDoneQuestions(int count,
      boolean clear) {
    if (doneQuestions != null && !clear) {
      return;
    }
    if (examineQuestions == null) {
      return;
    }
    doneQuestions = new ArrayList<>(count);
    for (int i = 0; i < count; i++) {
      DoneQuestion question = new DoneQuestion(i);
      question.setQid(examineQuestions.get(i).qid);
      doneQuestions.add(question);
    }
  }

  public void onAnswered(boolean ok,
      DoneQuestion question) {
    // The entry's position is both its pager page and its sheet cell.
    int position = question.getPosition();
    //刷新选项答题状态
    setAnswerState(ok, position);
    // In action 8 a wrong answer is recorded at once with no snackbar, the fail toast may show,
    // and the pager always advances; the return skips saveDoneQuestion.
    if (examAction == 8) {
      if (!ok) {//答错记录
        viewModel.addErrorQuestion(question);
      }
      if (answerSheetAdapter != null) {
        if (isScoreFailing()) {
          if (showFailTip) {
            AppUtils.showToast("您本次考试已不及格");
          }
          showFailTip = false;
        }
      }
      if (pagerAdapter.getItemCount() - 1 == position) {
        AppUtils.showToast("最后一题已答完,可点击交卷结束考试");
      }
      scrollToNext(position);
      return;
    }
    if (ok) {
      scrollToNext(position);
    } else {
      //错题答错后不做操作
      if (examAction == 9) {
        return;
      }
      // An error already on record returns here, as action 9 does above, so neither case reaches
      // saveDoneQuestion.
      if (viewModel.isErrorRecorded(question)) {
        //已存在
        return;
      }
      //添加到错题表
      //Snackbar悬浮,取消移除错题 监听
      AtomicBoolean remove = new AtomicBoolean(true);
      SnackbarUtils snackBar =
          SnackbarUtils.with(binding.getRoot());
      snackBar.setMessage("已加入我的错题");
      snackBar.setAction("取消",
          view -> remove.set(false));
      snackBar.show()
          .addCallback(
              new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                  if (!remove.get()) {
                    return;
                  }
                  viewModel.addErrorQuestion(question);
                }
              });
    }
    // Reached for correct answers and for newly recorded wrong ones.
    viewModel.saveDoneQuestion(ok, question);
  }

  public final void setAnswerState(boolean ok,
      int position) {
    // If the sheet was never opened, the adapter is created here and the state is set without a
    // notify, because no list is bound to it yet.
    if (answerSheetAdapter == null) {
      initSheetAdapter();
      DoneQuestion question =
          answerSheetAdapter.getItem(position);
      if (question != null) {
        question.setState(ok);
      }
    } else {
      DoneQuestion question =
          answerSheetAdapter.getItem(position);
      if (question != null) {
        question.setState(ok);
        answerSheetAdapter.notifyItemChanged(position);
      }
    }
  }

  /**
   * Empty hook called after each page selection.
   */
  public final void onPageIdle() {
  }

  /**
   * feedbackDialog
   * bind data,show data
   */
  public void showFeedbackDialog(ExamineQuestion data) {
    if (data == null) {
      return;
    }
    final String subjectName = data.topic;
    // A question with an empty topic opens no dialog.
    if (subjectName.isEmpty()) {
      return;
    }
    // The dialog, its binding and the reason map are built once and reused.
    if (feedbackDialog == null) {
      feedbackReasons = new TreeMap<>();
      feedbackReasons.put(R.id.rb_error_word, "错别字");//错别字
      feedbackReasons.put(R.id.rb_wrong_answer,
          "答案错误");//答案错误
      feedbackReasons.put(R.id.rb_wrong_analyse,
          "解析不清");//解析不清
      feedbackReasons.put(R.id.rb_word_picture_confusion,
          "图文不符");
      feedbackReasons.put(R.id.rb_other_reason, "其他");
      feedbackDialog = new BottomSheetDialog(this,
          2131821099);
      feedbackBinding =
          FeedbackBinding.inflate(getLayoutInflater());
      feedbackDialog.setOnDismissListener(
          dialog -> {
            if (isFinishing()) {
              return;
            }
            clearFocus();
          });
      feedbackDialog.setCancelable(true);
      feedbackDialog.setCanceledOnTouchOutside(true);
      ConstraintLayout view =
          feedbackBinding.getRoot();
      feedbackDialog.setContentView(view);
    }
    //btn submit error(rbFlag,examSubjectName,questionId,extraContent
    feedbackBinding.btnSubmit.setOnClickListener(
        v -> {
          final int rbFlag =
              feedbackBinding.rgReason.getCheckedRadioButtonId();
          final Editable extraContent =
              feedbackBinding.etContent.getText();
          // Needs either a reason other than 其他 or some extra text.
          if ((rbFlag == -1 || rbFlag == R.id.rb_other_reason) //没有选择或选择其他理由,且没有补充信息
              && TextUtils.isEmpty(extraContent)) {
            return;
          }
          // Builds a message such as 科目一|qid:123|答案错误|extra text, with the parts joined by "|".
          StringBuilder sb = new StringBuilder();
          sb.append(ExamConfig.isSubjectOne() ? "科目一" : "科目四");
          sb.append("|qid:").append(data.qid);//问题id
          if (rbFlag != -1 && rbFlag != R.id.rb_other_reason) {//非空&非其他理由
            //键
            sb.append("|").append(feedbackReasons.get(rbFlag));
          }
          if (!TextUtils.isEmpty(extraContent)) {
            //补充信息
            sb.append("|").append(extraContent.toString());
          }
          LogUtils.dTag("feedback",
              sb.toString());
          // FeedbackCallback closes this dialog once a result comes back.
          AppUtils.submitFeedback(sb.toString(), "", new FeedbackCallback(this));
        });
    // Clears the reason and text on every opening, so the last entry does not carry over.
    feedbackBinding.rgReason.clearCheck();
    feedbackBinding.etContent.setText("");
    AppUtils.showDialog(feedbackDialog);
  }
}
