/*
 * Base for practice loaders: every method is a no-op and getIndex returns 0, while subclasses
 * override start, stop and the saved-position pair and report loaded records through Callback.
 */
package com.meldatra.jiakao.cmy.practice;

import android.content.Context;

import com.meldatra.jiakao.cmy.model.AnswerRecord;

import java.util.ArrayList;

public class PracticeLoader {
    public interface Callback {
        void onLoaded(ArrayList<AnswerRecord> records);
    }

    protected final Context context;
    protected final Callback callback;

    public PracticeLoader(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
    }

    public void stop() {
    }

    public void setIndex(int index) {
    }

    public int getIndex() {
        return 0;
    }
}
