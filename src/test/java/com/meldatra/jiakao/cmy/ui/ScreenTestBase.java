package com.meldatra.jiakao.cmy.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.meldatra.jiakao.cmy.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.driving.exam.core.config.ExamConfig;
import app.driving.exam.core.util.AppUtils;

/**
 * Starts screens as the app starts them and drives them as a user would.
 */
public abstract class ScreenTestBase {

  /**
   * Each test starts from cleared settings and from known statics.
   */
  @Before
  public void resetSettings() throws ReflectiveOperationException {
    // each test's clock starts anew, so the last click of an earlier test is forgotten
    Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
    // lastClickTime is a static, so without this a tap in one test could fall in the fast-click
    // window of an earlier test and be ignored.
    lastClick.setAccessible(true);
    lastClick.setLong(null, 0L);
    // Cleared at once, so saved progress, seeds and the open count don't carry into the next test.
    SPUtils.getInstance().clear(true);
    ExamConfig.selectSubjectOne();
    // These are statics that outlive a test, so each test starts from 100 and 50 questions and 45
    // minutes.
    ExamConfig.subjectOneQuestionCount = 100;
    ExamConfig.subjectFourQuestionCount = 50;
    ExamConfig.examMinutes = 45;
  }

  static void idle(long millis) {
    // Advances the paused main looper's clock and runs the tasks that fall due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Runs the main looper until the condition holds, for work done on other threads. */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // At most 100 rounds of 50 ms, about 5 seconds; on timeout it returns quietly and the caller's
    // assertion reports it.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      idle(10);
    }
  }

  /** Taps a view after the fast-click window has passed. */
  static void tap(View view) {
    idle(600);
    view.performClick();
    // Runs the work that the click posted.
    idle(10);
  }

  static Intent intent(Class<? extends Activity> screen) {
    return new Intent(RuntimeEnvironment.getApplication(), screen);
  }

  static Intent examine(int action) {
    return intent(ExamineListActivity.class).putExtra("examinelist_action", action);
  }

  static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
    // Lets work posted during setup run before the test reads the screen.
    idle(200);
    return controller;
  }

  static View page(ExamineListActivity activity, int position) {
    // The pager's first child is taken as the RecyclerView that holds its pages; a page not yet
    // laid out has no holder.
    RecyclerView pages = (RecyclerView) activity.viewPager.getChildAt(0);
    idle(10);
    return pages.findViewHolderForAdapterPosition(position).itemView;
  }

  /** Chooses the options (letters) on a page; a multiple choice is confirmed. */
  static void answer(ExamineListActivity activity, int position, String letters) {
    View page = page(activity, position);
    int[] ids = {R.id.tv_option_a, R.id.tv_option_b, R.id.tv_option_c, R.id.tv_option_d};
    for (char letter : letters.toCharArray()) {
      // Maps A to D onto 0 to 3; any other character, lower case included, is out of range and
      // throws.
      page.findViewById(ids[letter - 'A']).performClick();
    }
    View confirm = page.findViewById(R.id.btn_confirm);
    // The confirm button is only visible for multiple choice, so a single choice is left as
    // clicked.
    if (confirm.getVisibility() == View.VISIBLE) {
      confirm.performClick();
    }
    idle(10);
  }

  static String wrongAnswer(String answer) {
    // Gives one letter that differs from the answer's first letter: "AC" gives "B", and "D" gives
    // "A".
    return answer.startsWith("A") ? "B" : "A";
  }

  /** The text of the latest toast (utilcode shows it in a view of its own). */
  static String toast() {
    Toast toast = ShadowToast.getLatestToast();
    // Null when no toast has been shown.
    return toast == null ? null
        : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
  }

  static Dialog latestDialog() {
    return ShadowDialog.getLatestDialog();
  }

  static void press(int button) {
    ((AlertDialog) latestDialog()).getButton(button).performClick();
    idle(10);
  }

  static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
  static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
}
