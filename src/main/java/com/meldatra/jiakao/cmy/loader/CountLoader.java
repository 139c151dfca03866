/*
 * Builds the same chapter sub-category list as the category loader, but fills each count from the
 * user's saved records instead of a cursor column. For every row it calls UserDataDao.countRecords
 * with the subject and that row's cid, which means one extra lookup per category. An exception
 * from that lookup ends the whole load with code 5 and the rows built so far. Cancellation and
 * threading follow the same pattern: cancel is polled between rows, and the callback runs on this
 * thread.
 */
package com.meldatra.jiakao.cmy.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;

import com.meldatra.jiakao.cmy.db.ExamDao;
import com.meldatra.jiakao.cmy.db.UserDataDao;
import com.meldatra.jiakao.cmy.model.Category;

import java.util.ArrayList;

public class CountLoader extends Thread {
    private static final String TAG = CountLoader.class.getSimpleName();

    private final Context context;
    private final ResultListener listener;
    private final boolean useCache;
    private final int chapterId;
    /**
     * Used only as the key for the per-category record count, not for the category query itself.
     */
    private final String subject;

    public CountLoader(Context context, ResultListener listener, boolean useCache, int pid, String subject) {
        this.context = context;
        this.listener = listener;
        this.useCache = useCache;
        this.chapterId = pid;
        this.subject = subject;
    }

    @Override
    public void run() {
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (listener != null) {
            ExamDao dao = new ExamDao(context);
            ArrayList<Category> list = new ArrayList<Category>();
            Cursor cursor = null;
            try {
                cursor = dao.querySubCategory(useCache, this.chapterId);
                int indexCid = cursor.getColumnIndex("cid");
                int indexName = cursor.getColumnIndex("name");
                if (cursor.moveToFirst()) {
                    do {
                        Category category = new Category();
                        category.categoryId = cursor.getInt(indexCid);
                        category.parentId = this.chapterId;
                        category.name = cursor.getString(indexName);
                        category.count = UserDataDao.countRecords(context, this.subject, category.categoryId);
                        list.add(category);
                    } while (cursor.moveToNext() && !listener.isCancelled());
                }
            } catch (Exception e) {
                // result code 5: query failed
                listener.onResult(5, list);
                // The callback above has already run; the cursor and DAO are closed afterwards by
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
     * isCancelled returning true produces code 0 with a shortened list, not a separate result
     * code.
     */
    public interface ResultListener {
        void onResult(int result, ArrayList<Category> list);

        boolean isCancelled();
    }
}
