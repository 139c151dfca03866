/*
 * Loads questions through a QuestionLoader and delivers the whole list in random order to the
 * callback, or nothing when the error code is nonzero. No practice position is saved, so getIndex
 * stays at the base value 0.
 */
package com.meldatra.jiakao.cmy.practice;

import android.content.Context;

import com.meldatra.jiakao.cmy.loader.QuestionLoader;
import com.meldatra.jiakao.cmy.model.AnswerRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class ShufflePracticeLoader extends PracticeLoader {
    QuestionLoader task;
    volatile boolean cancelled = false;

    public ShufflePracticeLoader(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    public final void start() {
        super.start();
        // Cleared on each start so a stop followed by start revives a load still held in task.
        cancelled = false;

        if (task == null) {
            task = new QuestionLoader(context, new QuestionLoader.ResultListener() {
                @Override
                public final void onResult(int error, ArrayList<AnswerRecord> questions) {
                    task = null;
                    if (error == 0) {
                        // The list is shuffled in place and passed on untrimmed; a fresh nanoTime
                        // seed makes each load's order differ.
                        Collections.shuffle(questions, new Random(System.nanoTime()));
                        callback.onLoaded(questions);
                    }
                }

                @Override
                public final boolean isCancelled() {
                    return cancelled;
                }
            }, true, -1);
            task.start();
        }
    }

    @Override
    public final void stop() {
        cancelled = true;
        super.stop();
    }
}
