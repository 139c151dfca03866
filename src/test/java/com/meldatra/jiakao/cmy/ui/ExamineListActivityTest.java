/*
 * Drives ExamineListActivity through each list mode, chosen by the examinelist_action extra, and
 * drives FinishedExamActivity through scoring. Questions come from the subject bank in
 * AppDatabase, while wrong answers and favourites go to the user session. Progress and random
 * seeds are kept in SPUtils under keys from ExamConfig. ScreenTestBase resets these settings
 * before each test. The tests advance the main looper with idle or waitFor so that delayed page
 * moves, timers and background loads finish before the assertions run.
 */
package com.meldatra.jiakao.cmy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.datemodel.CollectQuestion;
import com.meldatra.jiakao.cmy.datemodel.DoneQuestion;
import com.meldatra.jiakao.cmy.datemodel.ExamRecord;
import com.meldatra.jiakao.cmy.datemodel.ExamineQuestion;
import com.meldatra.jiakao.cmy.greendao.DaoSession;
import com.meldatra.jiakao.cmy.greendao.PortalCategoryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.driving.exam.core.config.ExamConfig;
import app.driving.exam.core.util.AppDatabase;
import feedbackserver.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class ExamineListActivityTest extends ScreenTestBase {

  /**
   * The user session, which holds wrong-answer records and favourites.
   */
  private static DaoSession user() {
    return AppDatabase.getInstance().getUserSession();
  }

  /**
   * Reads the qids of the first count pages straight from the pager adapter, so no page views need
   * to be laid out.
   */
  private static List<String> qids(ExamineListActivity activity, int count) {
    List<String> qids = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      qids.add(activity.pagerAdapter.getQuestion(i).qid);
    }
    return qids;
  }

  @Test
  public void sequencePracticeMovesOnRecordsWrongAnswersAndKeepsItsPlace() {
    // Action 4 is the sequence mode, the same action that the home screen's sequence row opens.
    ActivityController<ExamineListActivity> controller = start(ExamineListActivity.class, examine(4));
    ExamineListActivity activity = controller.get();
    ExamineQuestion first = activity.pagerAdapter.getQuestion(0);
    answer(activity, 0, first.answer);
    // A correct answer moves the pager on after a short delay, and 600 ms of looper time covers
    // that delay.
    idle(600);
    assertEquals(1, activity.viewPager.getCurrentItem());

    ExamineQuestion second = activity.pagerAdapter.getQuestion(1);
    answer(activity, 1, wrongAnswer(second.answer));
    // A wrong answer keeps the page. Its error record is written only after a delay, which is why
    // it is absent now and present after 5 s.
    assertEquals(1, activity.viewPager.getCurrentItem());
    assertNull(user().getErrQuestionRecordDao().load(second.qid));
    idle(5000);
    assertNotNull(user().getErrQuestionRecordDao().load(second.qid));

    activity.viewPager.setCurrentItem(2, false);
    ExamineQuestion third = activity.pagerAdapter.getQuestion(2);
    answer(activity, 2, wrongAnswer(third.answer));
    // Pressing the snackbar action within the delay cancels the pending error record for the third
    // question.
    activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
    idle(5000);
    assertNull(user().getErrQuestionRecordDao().load(third.qid));

    controller.pause().stop().destroy();
    // Destroying the screen saves the progress as (page + 1/bank size), so page 2 gives (3/113).
    assertEquals("(3/113)", SPUtils.getInstance().getString(ExamConfig.sequenceProgressKey()));

    ExamineListActivity again = start(ExamineListActivity.class, examine(4)).get();
    // The reopened screen returns to the saved page, and the first answer-sheet cell keeps the
    // state 1 it got from the correct answer.
    assertEquals(2, again.viewPager.getCurrentItem());
    assertEquals(1, again.answerSheetAdapter.getItem(0).getState());
    tap(again.binding.tvCard);
    tap(again.sheetBinding.btnPracticeClearRecords);
    // Confirming the clear dialog finishes the screen and empties the saved progress. The next
    // start begins at page 0 with no errors and an unanswered first cell.
    press(POSITIVE);
    assertTrue(again.isFinishing());
    assertEquals("", SPUtils.getInstance().getString(ExamConfig.sequenceProgressKey()));
    ExamineListActivity fresh = start(ExamineListActivity.class, examine(4)).get();
    assertEquals(0, fresh.viewPager.getCurrentItem());
    assertEquals(0, fresh.answerSheetAdapter.getErrorCount() + fresh.answerSheetAdapter.getItem(0).getState());
  }

  @Test
  public void randomPracticeOrderFollowsItsSeed() {
    // The seed extra fixes the order: seed 42 gives the same first ten qids twice, seed 7 gives a
    // different order, and the last seed used is saved.
    Intent seeded = examine(5).putExtra(ExamConfig.randomSeedExtra(), 42L);
    List<String> first = qids(start(ExamineListActivity.class, seeded).get(), 10);
    List<String> again = qids(start(ExamineListActivity.class, seeded).get(), 10);
    List<String> other = qids(start(ExamineListActivity.class,
        examine(5).putExtra(ExamConfig.randomSeedExtra(), 7L)).get(), 10);
    assertEquals(first, again);
    assertNotEquals(first, other);
    assertEquals(7L, SPUtils.getInstance().getLong(ExamConfig.randomSeedKey()));
  }

  @Test
  public void chapterAndTopicShowOnlyTheirQuestions() {
    ExamineListActivity chapter = start(ExamineListActivity.class,
        examine(6).putExtra("EXAMINELIST_CHAPTER", 12L)).get();
    assertEquals(AppDatabase.getInstance().getQuestionDaoSession().getPortalChapterDao().load(12L).getCount(),
        chapter.pagerAdapter.getItemCount());
    for (ExamineQuestion question : chapter.examineQuestions) {
      assertEquals(12L, (long) question.cid);
    }

    // The topic id is found by the topic's name, and every question listed under it must have type
    // 2.
    long topic = AppDatabase.getInstance().getQuestionDaoSession().getPortalCategoryDao().queryBuilder()
        .where(PortalCategoryDao.Properties.Name.eq("判断题")).unique().getCid();
    ExamineListActivity judged = start(ExamineListActivity.class,
        examine(7).putExtra("EXAMINELIST_SPECIAL", topic)).get();
    assertTrue(judged.pagerAdapter.getItemCount() > 0);
    for (ExamineQuestion question : judged.examineQuestions) {
      assertEquals(2, question.type);
    }
  }

  @Test
  public void mockExamDrawsDistinctQuestionsRecordsErrorsAndEndsWithTheTimer() {
    // A one-minute exam lets the timer run out within the 61 s of looper time below.
    ExamConfig.examMinutes = 1;
    ExamineListActivity exam = start(ExamineListActivity.class, examine(8)).get();
    // Action 8 is the mock exam. With subject one's count reset to 100, it draws 100 questions and
    // no qid repeats.
    assertEquals(100, exam.pagerAdapter.getItemCount());
    assertEquals(100, new HashSet<>(qids(exam, 100)).size());

    ExamineQuestion first = exam.pagerAdapter.getQuestion(0);
    answer(exam, 0, wrongAnswer(first.answer));
    // In exam mode the error record is written at once, with no undo delay.
    assertNotNull(user().getErrQuestionRecordDao().load(first.qid));

    // Submitting before time is up only opens a confirmation dialog, and dismissing it keeps the
    // exam running.
    tap(exam.binding.btnSubmit);
    assertTrue(latestDialog().isShowing());
    latestDialog().dismiss();

    idle(61_000);
    // When time runs out, the screen opens FinishedExamActivity with the answers as JSON and then
    // finishes; the wrongly answered first question has state 2.
    Intent result = shadowOf(exam).getNextStartedActivity();
    assertEquals(FinishedExamActivity.class.getName(), result.getComponent().getClassName());
    assertTrue(exam.isFinishing());
    List<DoneQuestion> done = GsonUtils.fromJson(result.getStringExtra("EXAMINE_QUESTIONS_RESULT"),
        GsonUtils.getListType(DoneQuestion.class));
    assertEquals(2, done.get(0).getState());
  }

  @Test
  public void failingThresholdFollowsTheQuestionCount() {
    ExamConfig.selectSubjectFour();
    // Subject four's count is reset to 50 questions. Five answers marked wrong still pass, and a
    // sixth makes the score fail.
    ExamineListActivity exam = start(ExamineListActivity.class, examine(8)).get();
    assertEquals(50, exam.pagerAdapter.getItemCount());
    for (int i = 0; i < 5; i++) {
      exam.answerSheetAdapter.getItem(i).setState(false);
    }
    assertFalse(exam.isScoreFailing());
    exam.answerSheetAdapter.getItem(5).setState(false);
    assertTrue(exam.isScoreFailing());
  }

  /**
   * A record with score 0 whose two times differ by 60 000 ms, which the result screen shows as
   * 01:00.
   */
  private static ExamRecord record(int score) {
    return new ExamRecord(score, 0, 1000L, 61_000L);
  }

  /**
   * Opens the result screen with a fixed record and the given answers JSON. The score shown comes
   * from the JSON, since the record itself carries a score of 0.
   */
  private FinishedExamActivity result(String doneQuestionsJson) {
    return start(FinishedExamActivity.class, intent(FinishedExamActivity.class)
        .putExtra("SUBMIT_EXAM_RECORD", record(0))
        .putExtra("EXAMINE_QUESTIONS_RESULT", doneQuestionsJson)).get();
  }

  @Test
  public void resultScoresStoresTheLastTenRecordsAndShowsTheWrongOnes() {
    // Ten earlier records, five scoring 95 and five scoring 50, form the history behind the exam
    // count and the pass rate.
    for (int i = 0; i < 10; i++) {
      AppDatabase.getInstance().getRecordDaoSession().getExamRecordDao().insert(record(i < 5 ? 95 : 50));
    }
    List<ExamineQuestion> bank = AppDatabase.getInstance().getQuestionDaoSession()
        .getExamineQuestionDao().queryBuilder().limit(50).list();
    ArrayList<DoneQuestion> done = new ArrayList<>();
    for (int i = 0; i < 50; i++) {
      DoneQuestion question = new DoneQuestion(i);
      question.setQid(bank.get(i).qid);
      // Only the first five of the 50 answers are wrong, so 45 correct out of 50 gives the shown
      // score of 45 * 100 / 50 = 90.
      question.setState(i >= 5);
      done.add(question);
    }
    FinishedExamActivity finished = result(GsonUtils.toJson(done));
    assertEquals("90", finished.binding.tvScore.getText().toString());
    assertEquals("合格", finished.binding.tvResult.getText().toString());
    assertEquals("本次考试用时: 01:00", finished.binding.tvSpendTime.getText().toString());
    assertEquals("历史考试次数: 10", finished.binding.tvExamCount.getText().toString());
    assertEquals("通过率: 50%", finished.binding.tvPassRate.getText().toString());
    // The record table holds ten rows after this exam's record has been stored.
    assertEquals(10, AppDatabase.getInstance().getRecordDaoSession().getExamRecordDao().count());

    tap(finished.binding.tvViewErrQues);
    Intent wrong = shadowOf(finished).getNextStartedActivity();
    // The wrong-question button opens the list with action 11. That list shows exactly the five
    // wrong qids, in paper order.
    assertEquals(11, wrong.getIntExtra("examinelist_action", 0));
    ExamineListActivity review = start(ExamineListActivity.class, wrong).get();
    assertEquals(qids(review, 5), new ArrayList<>(List.of(bank.get(0).qid, bank.get(1).qid,
        bank.get(2).qid, bank.get(3).qid, bank.get(4).qid)));
    assertEquals(5, review.pagerAdapter.getItemCount());
  }

  @Test
  public void resultScoresPapersOfAnyLength() {
    // Forty correct answers score 100 and an empty list scores 0, so the score does not assume a
    // fixed paper length, and an empty paper gives 0 rather than failing.
    ArrayList<DoneQuestion> done = new ArrayList<>();
    for (int i = 0; i < 40; i++) {
      DoneQuestion question = new DoneQuestion(i);
      question.setState(true);
      done.add(question);
    }
    FinishedExamActivity full = result(GsonUtils.toJson(done));
    assertEquals("100", full.binding.tvScore.getText().toString());
    assertEquals("合格", full.binding.tvResult.getText().toString());

    FinishedExamActivity empty = result("[]");
    assertEquals("0", empty.binding.tvScore.getText().toString());
  }

  @Test
  public void aTinyPictureOpensInThePreview() throws InterruptedException {
    ExamineListActivity activity = start(ExamineListActivity.class, examine(4)).get();
    ImageView picture = page(activity, 0).findViewById(R.id.iv_question_picture);
    // A 5 x 5 bitmap replaces the picture, so the preview has to handle a very small image.
    picture.setImageBitmap(Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888));
    // the tap runs on a looper thread of its own, so that a preview that never ends fails here
    Thread tap = new Thread(() -> {
      Looper.prepare();
      picture.performClick();
    });
    // The thread is a daemon, so a stuck tap cannot keep the JVM alive, and join waits at most 10
    // s before the test checks that the thread has ended.
    tap.setDaemon(true);
    tap.start();
    tap.join(10_000);
    assertFalse(tap.isAlive());
    assertTrue(latestDialog().isShowing());
  }

  @Test
  public void favouritesAreListedByTimeAndRemoved() throws InterruptedException {
    // Favourite 1010 is newer (200) than 1003 (100), so time order puts 1003 first.
    user().getCollectQuestionDao().insert(new CollectQuestion("1010", 200L));
    user().getCollectQuestionDao().insert(new CollectQuestion("1003", 100L));
    // the list is read on its own thread, held back here until the screen has started
    user().getDatabase().beginTransaction();
    ExamineListActivity favourites =
        Robolectric.buildActivity(ExamineListActivity.class, examine(10)).setup().get();
    user().getDatabase().endTransaction();
    Thread.sleep(500);
    // and it reaches the screen on the main thread only
    assertNull(favourites.examineQuestions);
    // waitFor runs the main looper, which is what lets the loaded list reach the adapter.
    waitFor(() -> favourites.answerSheetAdapter.getItemCount() == 2);
    assertEquals(List.of("1003", "1010"), qids(favourites, 2));

    // The check-error button on the first page removes 1003 from both the screen and the
    // favourites table, leaving 1010 as the only entry.
    tap(favourites.binding.btnCheakError);
    assertEquals(1, favourites.pagerAdapter.getItemCount());
    assertEquals(1, favourites.answerSheetAdapter.getItemCount());
    assertEquals("选题(1/1)", favourites.binding.tvCard.getText().toString());
    assertNull(user().getCollectQuestionDao().load("1003"));
  }

  @Test
  public void anEmptyWrongListSaysSo() throws InterruptedException {
    // Action 9 with no wrong-answer records shows a toast and leaves the pager empty.
    ExamineListActivity wrong = start(ExamineListActivity.class, examine(9)).get();
    waitFor(() -> toast() != null);
    assertEquals("暂无 做错 的题目", toast());
    assertEquals(0, wrong.pagerAdapter.getItemCount());
  }

  @Test
  public void questionFeedbackReachesTheServer() throws Exception {
    // A local FeedbackServer receives the posts. It is stopped in finally, so a failed assertion
    // does not leave it running.
    FeedbackServer server = FeedbackServer.start();
    try {
      ExamineListActivity activity = start(ExamineListActivity.class, examine(4)).get();
      tap(page(activity, 0).findViewById(R.id.btn_question_feedback));
      assertTrue(activity.feedbackDialog.isShowing());
      // Submitting with no reason chosen sends nothing.
      tap(activity.feedbackBinding.btnSubmit);
      Thread.sleep(300);
      assertTrue(server.received().isEmpty());

      activity.feedbackBinding.rgReason.check(R.id.rb_wrong_answer);
      activity.feedbackBinding.etContent.setText("选项有误");
      tap(activity.feedbackBinding.btnSubmit);
      waitFor(() -> !activity.feedbackDialog.isShowing());
      // The message joins the subject name, the first question's qid:1001, the reason label and
      // the typed text, separated by '|'.
      assertEquals("科目一|qid:1001|答案错误|选项有误", server.received().get(0).get("message"));
      assertFalse(activity.feedbackDialog.isShowing());
    } finally {
      server.stop();
    }
  }
}
