/*
 * Loads the questions of one category through a QuestionLoader and hands them to the callback, and
 * keeps a separate practice position for each category in preferences. start launches a loader
 * only when none is held in task; the result clears task so a later start can load again.
 */
package com.meldatra.jiakao.cmy.practice;

import android.content.Context;

import com.meldatra.jiakao.cmy.loader.QuestionLoader;
import com.meldatra.jiakao.cmy.model.AnswerRecord;
import com.meldatra.jiakao.cmy.prefs.PrefsUtil;

import java.util.ArrayList;

public final class CategoryPracticeLoader extends PracticeLoader {
    private final int categoryIndex;
    QuestionLoader task;
    volatile boolean cancelled = false;

    public CategoryPracticeLoader(Context context, Callback callback, int categoryIndex) {
        super(context, callback);

        this.categoryIndex = categoryIndex;
    }

    @Override
    public final void start() {
        super.start();
        // Clearing the flag even while a load is running lets that load's result through after a
        // stop then start.
        cancelled = false;

        if (task == null) {
            task = new QuestionLoader(context, new QuestionLoader.ResultListener() {
                @Override
                public final void onResult(int error, ArrayList<AnswerRecord> questions) {
                    task = null;
                    // On a nonzero error the callback is not called.
                    if (error == 0) {
                        callback.onLoaded(questions);
                    }
                }

                @Override
                public final boolean isCancelled() {
                    return cancelled;
                }
            }, false, categoryIndex);
            task.start();
        }
    }

    @Override
    public final void stop() {
        cancelled = true;
        super.stop();
    }

    @Override
    public final void setIndex(int index) {
        // For categoryIndex 3 the key is practice_category_index_3; getIndex reads the same key
        // and defaults to 0.
        String key = String.format("%s_%d", "practice_category_index", categoryIndex);
        PrefsUtil.putInt(context, key, index);
    }

    @Override
    public final int getIndex() {
        String key = String.format("%s_%d", "practice_category_index", categoryIndex);
        return PrefsUtil.getInt(context, key, 0);
    }
}
