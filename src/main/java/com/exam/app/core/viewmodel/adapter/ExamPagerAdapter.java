/*
 * Turns each ExamineQuestion into a page with a topic, an optional picture from assets, up to four
 * options and, once answered, the answer and its analysis. A tap answers at once, except for type
 * 3, where taps toggle letters until confirm is pressed. The answer is then sorted, compared with
 * question.answer, kept in chosen by qid and sent to activity.onAnswered. A rebound page shows its
 * answer if chosen holds one or if the activity's answer sheet marks that position.
 */
package com.exam.app.core.viewmodel.adapter;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meldatra.jiakao.cmy.R;
import com.meldatra.jiakao.cmy.datemodel.DoneQuestion;
import com.meldatra.jiakao.cmy.datemodel.ExamineQuestion;
import com.meldatra.jiakao.cmy.ui.ExamineListActivity;
import com.meldatra.jiakao.cmy.ui.widget.ImageViewHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The question pages of the question screen. In random practice (action 5) the pages follow the
 * order of the shuffled done questions.
 */
public class ExamPagerAdapter extends RecyclerView.Adapter<ExamPagerAdapter.QuestionPage> {

  private static final String[] LETTERS = {"A", "B", "C", "D"};
  /**
   * Indexed by question.type: only types 1 to 3 have labels, and type 3 is the one the code treats
   * as multiple choice.
   */
  private static final String[] TYPES = {"", "单选题", "判断题", "多选题"};

  private final ExamineListActivity activity;
  private int action;
  private List<ExamineQuestion> questions = new ArrayList<>();
  private List<DoneQuestion> doneQuestions;
  private final Map<String, ExamineQuestion> byQid = new HashMap<>();
  /** The options chosen on each page, by qid, once answered. */
  private final Map<String, String> chosen = new HashMap<>();

  public ExamPagerAdapter(ExamineListActivity activity) {
    this.activity = activity;
  }

  public void setAction(int action) {
    this.action = action;
  }

  public void setQuestions(List<ExamineQuestion> questions) {
    // The list is kept, not copied, and removeQuestion edits it in place.
    this.questions = questions == null ? new ArrayList<>() : questions;
    byQid.clear();
    for (ExamineQuestion question : this.questions) {
      byQid.put(question.qid, question);
    }
    notifyDataSetChanged();
  }

  public void setDoneQuestions(List<DoneQuestion> doneQuestions) {
    this.doneQuestions = doneQuestions;
  }

  public ExamineQuestion getQuestion(int position) {
    if (position < 0 || position >= questions.size()) {
      return null;
    }
    if (action == 5 && doneQuestions != null) {
      // Example: if the done question at position 0 has qid 7, the page shows the question whose
      // qid is 7, wherever that question sits in questions. The position is checked only against
      // the size of questions, so doneQuestions must be at least as long.
      return byQid.get(doneQuestions.get(position).getQid());
    }
    return questions.get(position);
  }

  public void removeQuestion(int position) {
    if (position >= 0 && position < questions.size()) {
      questions.remove(position);
      notifyItemRemoved(position);
    }
  }

  @Override
  public int getItemCount() {
    return questions.size();
  }

  @NonNull
  @Override
  public QuestionPage onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new QuestionPage(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_exam_question, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull QuestionPage page, int position) {
    page.bind(getQuestion(position), position);
  }

  /**
   * The state kept on the answer sheet for the page: 0 not done, 1 right, 2 wrong.
   */
  private int sheetState(int position) {
    if (activity.answerSheetAdapter == null || activity.answerSheetAdapter.getItem(position) == null) {
      return 0;
    }
    return activity.answerSheetAdapter.getItem(position).getState();
  }

  public class QuestionPage extends RecyclerView.ViewHolder {
    final TextView topic;
    final ImageView picture;
    final TextView[] options = new TextView[4];
    final Button confirm;
    final TextView analysis;
    /**
     * Holds the letters picked so far for a multiple choice; it is cleared on each bind because
     * holders are reused for other pages.
     */
    final StringBuilder selection = new StringBuilder();
    ExamineQuestion question;
    int position;

    QuestionPage(View view) {
      super(view);
      topic = view.findViewById(R.id.tv_question_topic);
      picture = view.findViewById(R.id.iv_question_picture);
      options[0] = view.findViewById(R.id.tv_option_a);
      options[1] = view.findViewById(R.id.tv_option_b);
      options[2] = view.findViewById(R.id.tv_option_c);
      options[3] = view.findViewById(R.id.tv_option_d);
      confirm = view.findViewById(R.id.btn_confirm);
      analysis = view.findViewById(R.id.tv_question_analysis);
      ImageViewHelper.attachPreview(activity, picture);
      view.findViewById(R.id.btn_question_feedback)
          .setOnClickListener(v -> activity.showFeedbackDialog(question));
      for (int i = 0; i < 4; i++) {
        String letter = LETTERS[i];
        // letter is a new local on each round, so every option's listener answers with its own
        // letter.
        options[i].setOnClickListener(v -> choose(letter));
      }
      confirm.setOnClickListener(v -> {
        if (selection.length() > 0) {
          answer(selection.toString());
        }
      });
    }

    void bind(ExamineQuestion question, int position) {
      this.question = question;
      this.position = position;
      selection.setLength(0);
      if (question == null) {
        return;
      }
      // Example: the third page of a type 1 question reads "3. [单选题] " followed by the topic.
      topic.setText((position + 1) + ". [" + TYPES[question.type] + "] " + question.topic);
      // Cleared first, because a reused page could still show another question's picture.
      picture.setImageDrawable(null);
      picture.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(question.picture)) {
        try (InputStream in = activity.getAssets().open(question.picture)) {
          picture.setImageBitmap(BitmapFactory.decodeStream(in));
          picture.setVisibility(View.VISIBLE);
        } catch (Exception e) {
          // a missing picture leaves the question without one
        }
      }
      String[] texts = {question.option_a, question.option_b, question.option_c, question.option_d};
      for (int i = 0; i < 4; i++) {
        options[i].setText(LETTERS[i] + ". " + texts[i]);
        // Empty options are hidden, so a question with two options shows only A and B.
        options[i].setVisibility(TextUtils.isEmpty(texts[i]) ? View.GONE : View.VISIBLE);
      }
      confirm.setVisibility(question.type == 3 ? View.VISIBLE : View.GONE);
      String given = chosen.get(question.qid);
      int state = sheetState(position);
      // chosen covers answers made in this adapter, and the sheet state covers answers restored
      // from storage. With only a sheet state, given is null, so the right options are marked but
      // the wrong picks are not.
      if (given != null || state != 0) {
        showAnswer(given, state == 1);
      } else {
        analysis.setVisibility(View.GONE);
        // Resets every option to the normal colour, clearing colours left over from a reused page.
        paint("");
      }
    }

    private boolean answered() {
      // Whether a page is answered is read from the analysis view, which only showAnswer makes
      // visible and which bind hides for unanswered pages.
      return analysis.getVisibility() == View.VISIBLE;
    }

    void choose(String letter) {
      if (question == null || answered()) {
        return;
      }
      if (question.type != 3) {
        answer(letter);
        return;
      }
      // Toggles the letter: with "AC" selected, tapping C leaves "A", and tapping B gives "ACB".
      int at = selection.indexOf(letter);
      if (at >= 0) {
        selection.deleteCharAt(at);
      } else {
        selection.append(letter);
      }
      paint(selection.toString());
    }

    void answer(String given) {
      char[] letters = given.toCharArray();
      // Sorting makes the order of taps irrelevant: "CA" becomes "AC" and matches a stored answer
      // of "AC", so the stored answer must itself be in sorted letter order.
      java.util.Arrays.sort(letters);
      String sorted = new String(letters);
      boolean ok = sorted.equals(question.answer);
      chosen.put(question.qid, sorted);
      showAnswer(sorted, ok);
      // The DoneQuestion carries the page position and the qid, and the activity's onAnswered
      // receives it together with the result.
      DoneQuestion done = new DoneQuestion(position);
      done.setQid(question.qid);
      activity.onAnswered(ok, done);
    }

    /** Colours the selected options while a multiple choice is being made. */
    private void paint(String selected) {
      for (int i = 0; i < 4; i++) {
        options[i].setBackgroundColor(ContextCompat.getColor(activity,
            selected.contains(LETTERS[i]) ? R.color.option_selected : R.color.option_normal));
      }
    }

    /** Marks the right options, and the given wrong ones, and shows the answer and analysis. */
    private void showAnswer(String given, boolean ok) {
      for (int i = 0; i < 4; i++) {
        int color = R.color.option_normal;
        // Right options are green whatever was picked, a picked option outside the answer is red,
        // and the others stay normal.
        if (question.answer.contains(LETTERS[i])) {
          color = R.color.answer_right;
        } else if (given != null && given.contains(LETTERS[i])) {
          color = R.color.answer_wrong;
        }
        options[i].setBackgroundColor(ContextCompat.getColor(activity, color));
      }
      // Hiding confirm and showing the analysis also makes answered() true, so later taps on this
      // page are ignored.
      confirm.setVisibility(View.GONE);
      analysis.setVisibility(View.VISIBLE);
      analysis.setText((ok ? "回答正确" : "回答错误") + "\n正确答案: " + question.answer
          + "\n解析: " + question.analysis);
    }
  }
}
