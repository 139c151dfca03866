package com.exam.app.core.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.meldatra.jiakao.cmy.datemodel.CollectQuestion;
import com.meldatra.jiakao.cmy.datemodel.DoneQuestion;
import com.meldatra.jiakao.cmy.datemodel.ErrQuestionRecord;
import com.meldatra.jiakao.cmy.datemodel.EventMsg;
import com.meldatra.jiakao.cmy.datemodel.ExamineQuestion;
import com.meldatra.jiakao.cmy.greendao.DaoSession;

import java.util.HashMap;
import java.util.List;

import app.driving.exam.core.config.ResultCallback;
import app.driving.exam.core.util.AppDatabase;
import app.driving.exam.core.util.AppUtils;

/**
 * The question screen's stored state: favourites, wrong answers and, for sequence (4) and random
 * (5) practice, each question's answered state and the position to come back to.
 */
public class ExamineViewModel extends ViewModel {

  /**
   * Defaults to 0, which keeps no progress until setAction is called.
   */
  private int action;

  public void setAction(int action) {
    this.action = action;
  }

  private boolean keepsProgress() {
    return action == 4 || action == 5;
  }

  private static DaoSession user() {
    return AppDatabase.getInstance().getUserSession();
  }

  /**
   * Stores or removes the question as a favourite; returns whether it is a favourite now.
   */
  public boolean toggleCollect(Activity activity, boolean checked, ExamineQuestion question) {
    // A null question touches nothing and reports "not a favourite", whatever was checked.
    if (question == null) {
      return false;
    }
    if (checked) {
      // insertOrReplace keys on qid, so collecting again only refreshes the time.
      user().getCollectQuestionDao().insertOrReplace(
          new CollectQuestion(question.qid, System.currentTimeMillis()));
      AppUtils.showToast("已收藏");
    } else {
      user().getCollectQuestionDao().deleteByKey(question.qid);
      AppUtils.showToast("已取消收藏");
    }
    // Returns the requested state, not a value read back from the database.
    return checked;
  }

  public boolean isCollected(ExamineQuestion question) {
    // Unlike toggleCollect, question must not be null here.
    return user().getCollectQuestionDao().load(question.qid) != null;
  }

  /**
   * Drops the question from the wrong answers (action 9) or the favourites (action 10).
   */
  public void removeQuestion(Activity activity, ExamineQuestion question,
      ResultCallback<List<ExamineQuestion>> callback) {
    // For any other action nothing is deleted, but the callback still runs.
    if (action == 9) {
      user().getErrQuestionRecordDao().deleteByKey(question.qid);
    } else if (action == 10) {
      user().getCollectQuestionDao().deleteByKey(question.qid);
    }
    // Always null, so callers must refresh their own list.
    callback.onResult(null);
  }

  public void addErrorQuestion(DoneQuestion question) {
    // A repeated wrong answer replaces the row and refreshes its time.
    user().getErrQuestionRecordDao().insertOrReplace(
        new ErrQuestionRecord(question.getQid(), System.currentTimeMillis()));
  }

  public boolean isErrorRecorded(DoneQuestion question) {
    return user().getErrQuestionRecordDao().load(question.getQid()) != null;
  }

  private String statesKey() {
    return AppUtils.progressKey(action) + "_STATES";
  }

  private HashMap<String, Integer> loadStates() {
    HashMap<String, Integer> states = GsonUtils.fromJson(SPUtils.getInstance().getString(statesKey()),
        new TypeToken<HashMap<String, Integer>>() {
        }.getType());
    // With nothing stored yet, this starts from an empty map.
    return states == null ? new HashMap<>() : states;
  }

  /**
   * Keeps the question's answered state for the practice.
   */
  public void saveDoneQuestion(boolean ok, DoneQuestion question) {
    if (!keepsProgress()) {
      return;
    }
    HashMap<String, Integer> states = loadStates();
    // Keyed by qid, and the latest answer wins. 1 means right and 2 means wrong, the indexes
    // AnswerSheetAdapter colours by.
    states.put(question.getQid(), ok ? 1 : 2);
    // The whole map is read and rewritten on every answer.
    SPUtils.getInstance().put(statesKey(), GsonUtils.toJson(states));
  }

  /**
   * Gives the sheet's questions the answered states that the practice kept.
   */
  public void loadAnswerStates(List<DoneQuestion> doneQuestions, RecyclerView.Adapter<?> adapter) {
    if (!keepsProgress() || doneQuestions == null) {
      return;
    }
    HashMap<String, Integer> states = loadStates();
    for (DoneQuestion question : doneQuestions) {
      Integer state = states.get(question.getQid());
      // Questions with no stored state keep the state they already have.
      if (state != null) {
        question.setState(state);
      }
    }
    // The whole sheet is redrawn, since any cell may have changed.
    adapter.notifyDataSetChanged();
  }

  /**
   * Keeps the position and the label "(n/total)" that the home screen shows, and tells it.
   */
  public void saveProgress(int current, int total) {
    if (!keepsProgress()) {
      return;
    }
    String key = AppUtils.progressKey(action);
    // current is zero-based: current 9 with total 100 gives "(10/100)".
    String label = "(" + (current + 1) + "/" + total + ")";
    SPUtils.getInstance().put(key + "_POSITION", current);
    SPUtils.getInstance().put(key, label);
    // The tag must match the home screen's subscriber, or its labels do not update.
    BusUtils.post("EVENTBUS_REFRESH_HOME_UI", new EventMsg(action, label));
  }

  public int getLastPosition() {
    // Returns 0 when no position has been saved.
    return SPUtils.getInstance().getInt(AppUtils.progressKey(action) + "_POSITION", 0);
  }
}
