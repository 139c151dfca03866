/*
 * Loads answer records for one subject and mode through a QuestionIdLoader, forwarding them to the
 * callback only when the error code is 0. It keeps one loader in task, cleared on result, and a
 * cancelled flag the loader polls through isCancelled. No practice position is saved.
 */
package com.meldatra.jiakao.cmy.practice;

import android.content.Context;

import com.meldatra.jiakao.cmy.loader.QuestionIdLoader;
import com.meldatra.jiakao.cmy.model.AnswerRecord;

import java.util.ArrayList;

public final class SubjectPracticeLoader extends PracticeLoader {
    private final int mode;
    private final String subject;
    QuestionIdLoader task;
    volatile boolean cancelled = false;

    public SubjectPracticeLoader(Context context, Callback callback, String subject, int mode) {
        super(context, callback);

        this.subject = subject;
        this.mode = mode;
    }

    @Override
    public final void start() {
        super.start();
        cancelled = false;

        if (task == null) {
            task = new QuestionIdLoader(context, new QuestionIdLoader.ResultListener() {
                @Override
                public final void onResult(int error, ArrayList<AnswerRecord> answerRecords) {
                    task = null;
                    if (error == 0) {
                        callback.onLoaded(answerRecords);
                    }
                }

                @Override
                public final boolean isCancelled() {
                    return cancelled;
                }
            }, mode, subject);
            task.start();
        }
    }

    @Override
    public final void stop() {
        cancelled = true;
        super.stop();
    }

    public final String getSubject() {
        return subject;
    }
}
