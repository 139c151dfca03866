/*
 * Collects the IDs of the questions that have saved records for one subject and chapter, reading
 * them from UserDataDao on a background thread. Each row becomes an AnswerRecord with only
 * questionId set. The listener receives code 0 with the list, or code 5 with the rows read before
 * an exception. isCancelled is polled between rows, so a cancel returns a shortened list as code
 * 0.
 */
package com.meldatra.jiakao.cmy.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;

import com.meldatra.jiakao.cmy.db.UserDataDao;
import com.meldatra.jiakao.cmy.model.AnswerRecord;

import java.util.ArrayList;

public class QuestionIdLoader extends Thread {
    private static final String TAG = QuestionIdLoader.class.getSimpleName();

    private final Context context;
    private final ResultListener listener;
    /**
     * Always true, because the only constructor sets it.
     */
    private final boolean includeAll;
    private final int chapterId;
    private final String subject;

    public QuestionIdLoader(Context context, ResultListener listener, int pid, String subject) {
        this.context = context;
        this.listener = listener;
        this.includeAll = true;
        this.chapterId = pid;
        this.subject = subject;
    }

    @Override
    public void run() {
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (listener != null) {
            UserDataDao dao = new UserDataDao(context);
            ArrayList<AnswerRecord> list = new ArrayList<AnswerRecord>();
            Cursor cursor = null;
            try {
                // A null cursor throws on getColumnIndex and is reported as code 5.
                cursor = dao.queryRecords(this.subject, this.chapterId);
                int indexQid = cursor.getColumnIndex("qid");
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
                // onResult(5) has already run here; the cursor and DAO are closed afterwards in
                // the finally block.
                return;
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                    dao.close();
                } catch (Exception e) {

                }
            }

            // result code 0: success
            listener.onResult(0, list);
        }
    }

    /**
     * Both methods are called on the loader thread.
     */
    public interface ResultListener {
        void onResult(int result, ArrayList<AnswerRecord> list);

        boolean isCancelled();
    }
}
