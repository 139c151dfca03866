/*
 * Loads the questions of one chapter through a QuestionLoader, forwards a successful result to the
 * callback, and keeps one saved practice position per chapter in preferences. At most one loader
 * is held in task, and it is cleared when its result arrives.
 */
package com.meldatra.jiakao.cmy.practice;

import android.content.Context;

import com.meldatra.jiakao.cmy.loader.QuestionLoader;
import com.meldatra.jiakao.cmy.model.AnswerRecord;
import com.meldatra.jiakao.cmy.prefs.PrefsUtil;

import java.util.ArrayList;

public final class ChapterPracticeLoader extends PracticeLoader {
    private final int chapterIndex;
    QuestionLoader task;
    volatile boolean cancelled = false;

    public ChapterPracticeLoader(Context context, Callback callback, int chapterIndex) {
        super(context, callback);

        this.chapterIndex = chapterIndex;
    }

    @Override
    public final void start() {
        super.start();
        // Reset before the null check, so restarting during a running load un-cancels that load
        // rather than starting a second one.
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
            }, true, chapterIndex);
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
        // With chapterIndex 5 the position is stored under practice_chapter_index_5, apart from
        // every other chapter.
        String key = String.format("%s_%d", "practice_chapter_index", chapterIndex);
        PrefsUtil.putInt(context, key, index);
    }

    @Override
    public final int getIndex() {
        // Returns 0 until a position has been stored for this chapter.
        String key = String.format("%s_%d", "practice_chapter_index", chapterIndex);
        return PrefsUtil.getInt(context, key, 0);
    }
}
