/*
 * Loads the question IDs of one chapter from ExamDao on a background thread and wraps each one in
 * an AnswerRecord with only questionId set. includeAll is passed to queryQuestions unchanged. The
 * listener gets code 0 with the list, or code 5 with the rows read before an exception. A cancel
 * seen between rows ends the loop but is still reported as code 0.
 */
package com.meldatra.jiakao.cmy.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;

import com.meldatra.jiakao.cmy.db.ExamDao;
import com.meldatra.jiakao.cmy.model.AnswerRecord;

import java.util.ArrayList;

public class QuestionLoader extends Thread {
    private static final String TAG = QuestionLoader.class.getSimpleName();

    private final Context context;
    private final ResultListener listener;
    private final boolean includeAll;
    private final int chapterId;

    public QuestionLoader(Context context, ResultListener listener, boolean includeAll, int pid) {
        this.context = context;
        this.listener = listener;
        this.includeAll = includeAll;
        this.chapterId = pid;
    }

    @Override
    public void run() {
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // With a null listener, run() opens nothing and returns at once.
        if (listener != null) {
            ExamDao dao = new ExamDao(context);
            ArrayList<AnswerRecord> list = new ArrayList<AnswerRecord>();
            Cursor cursor = null;
            try {
                cursor = dao.queryQuestions(includeAll, this.chapterId);
                int indexQid = cursor.getColumnIndex("qid");
                // An empty cursor skips the loop and yields code 0 with an empty list.
                if (cursor.moveToFirst()) {
                    do {
                        AnswerRecord record = new AnswerRecord();
                        record.questionId = cursor.getInt(indexQid);
                        list.add(record);
                    } while (cursor.moveToNext() && !listener.isCancelled());
                }
            } catch (Exception e) {
                // result code 5: query failed
                listener.onResult(5, list);
                return;
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Close failures are swallowed, so they cannot replace the result that is
                    // reported below.
                    dao.close();
                } catch (Exception e) {

                }
            }

            // result code 0: success
            listener.onResult(0, list);
        }
    }

    public interface ResultListener {
        void onResult(int result, ArrayList<AnswerRecord> list);

        boolean isCancelled();
    }
}
