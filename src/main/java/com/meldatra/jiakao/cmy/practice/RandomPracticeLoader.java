/*
 * Loads questions through a QuestionLoader, shuffles them and delivers at most 100 to the
 * callback. setIndex and getIndex are not overridden, so no position is kept and getIndex returns
 * 0. A second start while a load runs reuses that load.
 */
package com.meldatra.jiakao.cmy.practice;

import android.content.Context;

import com.meldatra.jiakao.cmy.loader.QuestionLoader;
import com.meldatra.jiakao.cmy.model.AnswerRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class RandomPracticeLoader extends PracticeLoader {
    QuestionLoader task;
    /**
     * Polled by the loader through isCancelled; stop sets it and start clears it.
     */
    volatile boolean cancelled = false;

    public RandomPracticeLoader(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    public final void start() {
        super.start();
        cancelled = false;

        if (task == null) {
            task = new QuestionLoader(context, new QuestionLoader.ResultListener() {
                @Override
                public final void onResult(int error, ArrayList<AnswerRecord> questions) {
                    // Cleared first so a later start can create a new loader even when this result
                    // was an error.
                    task = null;
                    if (error == 0) {
                        // Shuffles the loader's list in place with a nanoTime seed, so repeated
                        // loads differ; 250 questions give 100 picked at random.
                        Collections.shuffle(questions, new Random(System.nanoTime()));
                        ArrayList<AnswerRecord> subList = new ArrayList<AnswerRecord>();
                        // Takes the first 100 of the shuffled list, or all of a shorter list.
                        for (int i = 0; i < 100 && i < questions.size(); ++i) {
                            subList.add(questions.get(i));
                        }
                        callback.onLoaded(subList);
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
