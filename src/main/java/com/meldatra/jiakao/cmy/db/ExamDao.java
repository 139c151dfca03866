/*
 * Read access to the question bank database, opened from the cache directory through DbOpenHelper,
 * with prepareDatabase run in the constructor. The instance methods return open cursors ordered by
 * id, or null when the query throws. The static helpers build a fresh DAO, read one result, and
 * close both the cursor and the database.
 */
package com.meldatra.jiakao.cmy.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meldatra.jiakao.cmy.model.Question;
import com.meldatra.jiakao.cmy.util.DbOpenHelper;

public final class ExamDao extends DbOpenHelper {
    public ExamDao(Context context) {
        super(context, "jiakao_kmy_meldatra.db", context.getCacheDir().getAbsolutePath());
        prepareDatabase();
    }

    /**
     * tag selects the chapter table, otherwise the category table. For example, pid 3 yields the
     * rows with pid=3 ordered by cid. The caller closes the cursor.
     */
    public final Cursor querySubCategory(boolean tag, int pid) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            String table = tag ? "examine_chapter" : "examine_category";
            String where = "pid=" + pid;
            String order = "cid";
            Cursor c = db.query(table, null, where, null, null, null, order);
            return c;
        } catch (Exception e) {
            com.umeng.common.a_2.d("test", "getSubCategory", e);
        }
        return null;
    }

    /**
     * tag selects the question table, otherwise the relationship table. A cid of -1 leaves the
     * where clause null, so every row is returned ordered by qid.
     */
    public final Cursor queryQuestions(boolean tag, int cid) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String table = tag ? "examine_question" : "examine_relationship";
            String where = cid == -1 ? null : "cid=" + cid;
            String order = "qid";
            c = db.query(table, null, where, null, null, null, order);
        } catch (Exception e) {
        }
        return c;
    }

    private Cursor queryQuestionById(int qid) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String table = "examine_question";
            String where = "qid=" + qid;
            c = db.query(table, null, where, null, null, null, null);
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * If no row has this qid, moveToFirst fails and the first getString throws. That exception,
     * like one from a null cursor, is caught and null is returned.
     */
    public static Question loadQuestion(Context context, int qid) {
        ExamDao db = new ExamDao(context);
        Cursor cursor = null;
        try {
            cursor = db.queryQuestionById(qid);
            cursor.moveToFirst();
            Question q = new Question();
            q.id = qid;
            q.topic = cursor.getString(cursor.getColumnIndex("topic"));
            q.picture = cursor.getString(cursor.getColumnIndex("picture"));
            q.optionA = cursor.getString(cursor.getColumnIndex("option_a"));
            q.optionB = cursor.getString(cursor.getColumnIndex("option_b"));
            q.optionC = cursor.getString(cursor.getColumnIndex("option_c"));
            q.optionD = cursor.getString(cursor.getColumnIndex("option_d"));
            q.answer = cursor.getInt(cursor.getColumnIndex("answer"));
            q.analyze = cursor.getString(cursor.getColumnIndex("analyze"));
            q.type = cursor.getInt(cursor.getColumnIndex("type"));
            q.cid = cursor.getInt(cursor.getColumnIndex("cid"));
            return q;
        } catch (Exception e) {
        } finally {
            // Closes the cursor and then the database this call opened, on success or failure.
            try {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Returns true only when at least one child row exists. A null cursor or any error yields
     * false.
     */
    public static boolean hasSubCategory(Context context, boolean tag, int pid) {
        ExamDao db = new ExamDao(context);
        Cursor cursor = null;
        boolean exists = false;
        try {
            cursor = db.querySubCategory(tag, pid);
            if (cursor.getCount() > 0) {
                exists = true;
            }
        } catch (Exception e) {
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            } catch (Exception e) {
            }
        }
        return exists;
    }
}
