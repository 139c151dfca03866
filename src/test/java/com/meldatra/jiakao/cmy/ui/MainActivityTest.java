/*
 * Drives the home screen and each screen it opens, starting every screen from the intent that the
 * previous one fired. The open helper checks that the next started intent targets the expected
 * class and then starts that class. ScreenTestBase clears the settings before each test, so start
 * counts, progress and saved seeds begin empty.
 */
package com.meldatra.jiakao.cmy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.meldatra.jiakao.cmy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Map;

import app.driving.exam.core.config.ExamConfig;
import feedbackserver.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTestBase {

  private static MainActivity home() {
    return start(MainActivity.class, intent(MainActivity.class)).get();
  }

  /** Taps the view and returns the screen that it opened, started from its intent. */
  private static <T extends Activity> T open(Activity from, Class<T> screen) {
    // Reads the latest intent that Robolectric recorded for the screen; the caller has already
    // done the tap.
    Intent next = shadowOf(from).getNextStartedActivity();
    assertEquals(screen.getName(), next.getComponent().getClassName());
    return start(screen, next).get();
  }

  @Test
  public void subjectTabSwitchesTheBankAndIsRemembered() {
    MainActivity home = home();
    // Tab 1 switches to subject four, whose bank has 100 questions, and the label updates at once.
    home.binding.tabSubject.getTabAt(1).select();
    assertFalse(ExamConfig.isSubjectOne());
    assertEquals("顺序练习(0/100)", home.binding.tvSequenceProgress.getText().toString());
    // Setting the config back to subject one does not override the saved tab: the next home screen
    // restores subject four from the settings.
    ExamConfig.selectSubjectOne();
    MainActivity next = home();
    assertFalse(ExamConfig.isSubjectOne());
    assertEquals(1, next.binding.tabSubject.getSelectedTabPosition());
  }

  @Test
  public void leavingSequencePracticeRefreshesTheHomeLabel() {
    MainActivity home = home();
    tap(home.binding.layoutSequence);
    ActivityController<ExamineListActivity> controller =
        start(ExamineListActivity.class, shadowOf(home).getNextStartedActivity());
    ExamineListActivity practice = controller.get();
    // The sequence row opens the list with action 4.
    assertEquals(4, practice.examAction);
    practice.viewPager.setCurrentItem(4, false);
    tap(practice.binding.tvBack);
    assertTrue(practice.isFinishing());
    controller.pause().stop().destroy();
    // Leaving from page 4 saves (5/113), and the home screen, still open, shows the new value
    // without being restarted.
    assertEquals("顺序练习(5/113)", home.binding.tvSequenceProgress.getText().toString());
  }

  @Test
  public void randomPracticeContinuesWithTheSavedSeedOrStartsOver() {
    // A saved progress and a saved seed make the random row ask whether to continue.
    SPUtils.getInstance().put(ExamConfig.randomProgressKey(), "(7/113)");
    SPUtils.getInstance().put(ExamConfig.randomSeedKey(), 99L);
    MainActivity home = home();
    tap(home.binding.layoutRandom);
    assertEquals("上次练习到 (7/113),是否继续做题?", ((TextView) home.alertDialog.findViewById(android.R.id.message)).getText().toString());
    // Continuing passes the saved seed 99 on in the seed extra.
    press(POSITIVE);
    Intent carry = shadowOf(home).getNextStartedActivity();
    assertEquals(99L, carry.getLongExtra(ExamConfig.randomSeedExtra(), 0));

    tap(home.binding.layoutRandom);
    // Starting over opens action 5 with some seed other than 99 and clears the saved progress.
    press(NEGATIVE);
    Intent over = shadowOf(home).getNextStartedActivity();
    assertEquals(5, over.getIntExtra("examinelist_action", 0));
    assertNotEquals(99L, over.getLongExtra(ExamConfig.randomSeedExtra(), 99L));
    assertEquals("", SPUtils.getInstance().getString(ExamConfig.randomProgressKey()));
  }

  @Test
  public void chapterListDropsTheRootRowAndOpensAChapter() {
    MainActivity home = home();
    tap(home.binding.tvChapter);
    CategoryListActivity chapters = open(home, CategoryListActivity.class);
    // The chapter table has five rows and the list shows four, leaving out row 0, the root row.
    assertEquals(4, chapters.adapter.getItemCount());
    assertEquals("道路交通安全法律法规", chapters.adapter.getItem(0).getName());
    RecyclerView list = chapters.binding.rvCategory;
    // Lets the RecyclerView lay out its rows so that a view holder exists for position 1.
    idle(10);
    tap(list.findViewHolderForAdapterPosition(1).itemView);
    ExamineListActivity questions = open(chapters, ExamineListActivity.class);
    // A chapter opens the list with action 6 and as many questions as its row's count.
    assertEquals(6, questions.examAction);
    assertEquals(chapters.adapter.getItem(1).getCount(), questions.pagerAdapter.getItemCount());

    tap(home.binding.tvSpecialItem);
    CategoryListActivity topics = open(home, CategoryListActivity.class);
    // The topic list uses the same screen with isChapter set to false.
    assertFalse(topics.isChapter);
    assertEquals("单选题", topics.adapter.getItem(0).getName());
  }

  @Test
  public void mockExamStartsFromTheTipScreenAndTheLongPressSetsACustomExam() {
    MainActivity home = home();
    tap(home.binding.tvMockExam);
    MockExamineTipActivity tip = open(home, MockExamineTipActivity.class);
    // The tip screen shows the 100-question count from the reset settings, and starting from it
    // gives a 100-question exam.
    assertTrue(tip.binding.tvExamInfo.getText().toString().contains("考试题数: 100题"));
    tap(tip.binding.btnStartExam);
    assertEquals(100, open(tip, ExamineListActivity.class).pagerAdapter.getItemCount());

    // A long press offers a list of question counts and then a list of minutes. Item 0 gives a
    // 5-question exam and item 2 sets examMinutes to 5.
    home.binding.tvMockExam.performLongClick();
    ListView counts = ((AlertDialog) latestDialog()).getListView();
    counts.performItemClick(counts.getChildAt(0), 0, 0);
    idle(10);
    ListView minutes = ((AlertDialog) latestDialog()).getListView();
    minutes.performItemClick(minutes.getChildAt(2), 2, 2);
    idle(10);
    MockExamineTipActivity custom = open(home, MockExamineTipActivity.class);
    assertTrue(custom.binding.tvExamInfo.getText().toString().contains("考试题数: 5题"));
    assertEquals(5, ExamConfig.examMinutes);
  }

  @Test
  public void recordsFavouritesAndWrongAnswersOpenTheirLists() {
    MainActivity home = home();
    tap(home.binding.tvExamRecord);
    open(home, MockExamineRecordActivity.class);
    // With no exam records, the record screen shows a toast.
    assertEquals("暂无 考试 记录", toast());
    tap(home.binding.tvMyCollection);
    // Favourites open the list with action 10 and wrong answers with action 9.
    assertEquals(10, open(home, ExamineListActivity.class).examAction);
    tap(home.binding.tvMyErrQues);
    assertEquals(9, open(home, ExamineListActivity.class).examAction);
  }

  @Test
  public void ratingPromptComesOnEveryThirdStart() {
    home();
    home();
    MainActivity third = home();
    AlertDialog rating = (AlertDialog) latestDialog();
    assertTrue(rating.isShowing());
    // The negative button opens FeedBackActivity and sets the count to -1, after which three more
    // starts show no new dialog.
    press(NEGATIVE);
    open(third, FeedBackActivity.class);
    assertEquals(-1, SPUtils.getInstance().getInt("OPEN_APP_COUNT"));
    home();
    home();
    home();
    assertSame(rating, latestDialog());

    // Setting the count back to 2 makes the next start prompt again, and the positive button then
    // fires an ACTION_VIEW intent.
    SPUtils.getInstance().put("OPEN_APP_COUNT", 2);
    MainActivity again = home();
    press(POSITIVE);
    assertEquals(Intent.ACTION_VIEW, shadowOf(again).getNextStartedActivity().getAction());
  }

  @Test
  public void popupMenuSharesAndOpensAboutWithTheVersion() {
    MainActivity home = home();
    tap(home.binding.ivMenu);
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_share));
    assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://details?id="));
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_about));
    AboutActivity about = open(home, AboutActivity.class);
    // The about screen shows the version name.
    assertEquals("版本: 1.0.0", about.binding.tvVersion.getText().toString());
  }

  @Test
  public void feedbackScreenSendsMessageAndContact() throws Exception {
    FeedbackServer server = FeedbackServer.start();
    try {
      FeedBackActivity feedback = start(FeedBackActivity.class, intent(FeedBackActivity.class)).get();
      // An empty message is not sent. Once content and contact are filled in, both are sent as
      // fields and the screen finishes.
      tap(feedback.binding.btnSubmit);
      Thread.sleep(300);
      assertTrue(server.received().isEmpty());
      feedback.binding.etContent.setText("希望增加夜间模式");
      feedback.binding.etContact.setText("qq 12345");
      tap(feedback.binding.btnSubmit);
      waitFor(feedback::isFinishing);
      assertEquals(Map.of("message", "希望增加夜间模式", "contact", "qq 12345"), server.received().get(0));
      assertTrue(feedback.isFinishing());
    } finally {
      server.stop();
    }
  }

  @Test
  public void hiddenDialogShowsTheChannelAndBackExits() {
    MainActivity home = home();
    // A long press on the menu icon opens a dialog that shows the channel.
    home.binding.ivMenu.performLongClick();
    idle(10);
    TextView message = latestDialog().findViewById(android.R.id.message);
    assertTrue(message.getText().toString().contains("渠道: official"));
    latestDialog().dismiss();
    // Back finishes the home screen directly.
    home.onBackPressed();
    assertTrue(home.isFinishing());
  }
}
