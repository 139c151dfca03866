/*
 * Loads questions through a QuestionLoader, forwards them to the callback only when the error code
 * is 0, and keeps one saved position under a single preferences key shared by every instance.
 */
package com.meldatra.jiakao.cmy.practice;

import android.content.Context;

import com.meldatra.jiakao.cmy.loader.QuestionLoader;
import com.meldatra.jiakao.cmy.model.AnswerRecord;
import com.meldatra.jiakao.cmy.prefs.PrefsUtil;

import java.util.ArrayList;

public final class OrderPracticeLoader extends PracticeLoader {
    QuestionLoader task;
    volatile boolean cancelled = false;

    public OrderPracticeLoader(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    public final void start() {
        super.start();
        // stop only raises this flag for the loader to poll; start lowers it again, and a load
        // still held in task is reused rather than replaced.
        cancelled = false;

        if (task == null) {
            task = new QuestionLoader(context, new QuestionLoader.ResultListener() {
                @Override
                public final void onResult(int error, ArrayList<AnswerRecord> questions) {
                    task = null;
                    if (error == 0) {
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

    @Override
    public final int getIndex() {
        // Defaults to 0 before any position is saved.
        return PrefsUtil.getInt(context, "practice_order_index", 0);
    }

    @Override
    public final void setIndex(int index) {
        PrefsUtil.putInt(context, "practice_order_index", index);
    }
}
