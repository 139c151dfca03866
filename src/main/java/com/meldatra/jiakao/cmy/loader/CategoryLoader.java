/*
 * Loads the sub-categories of one chapter on a background thread and hands them to a
 * ResultListener. run() opens an ExamDao and turns each cursor row into a Category whose parentId
 * is the requested chapter. It reports code 0 with the list, or code 5 with the rows read before
 * an exception. The listener is polled between rows, so a cancel ends the read early but the
 * shortened list is still reported as code 0.
 */
package com.meldatra.jiakao.cmy.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;

import com.meldatra.jiakao.cmy.db.ExamDao;
import com.meldatra.jiakao.cmy.model.Category;

import java.util.ArrayList;

public class CategoryLoader extends Thread {
    private static final String TAG = CategoryLoader.class.getSimpleName();

    private final Context context;
    private final ResultListener listener;
    private final boolean useCache;
    private final int chapterId;

    public CategoryLoader(Context context, ResultListener listener, boolean useCache, int pid) {
        this.context = context;
        this.listener = listener;
        this.useCache = useCache;
        this.chapterId = pid;
    }

    @Override
    public void run() {
        super.run();
        // Because of this thread, onResult and isCancelled are called on the loader thread and not
        // on the main thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (listener != null) {
            ExamDao dao = new ExamDao(context);
            ArrayList<Category> list = new ArrayList<Category>();
            Cursor cursor = null;
            try {
                cursor = dao.querySubCategory(useCache, this.chapterId);
                int indexCid = cursor.getColumnIndex("cid");
                int indexName = cursor.getColumnIndex("name");
                int indexCount = cursor.getColumnIndex("count");
                // moveToNext runs before isCancelled is checked, so a cancel only takes effect
                // after the current row has been added.
                if (cursor.moveToFirst()) {
                    do {
                        Category category = new Category();
                        category.categoryId = cursor.getInt(indexCid);
                        category.parentId = this.chapterId;
                        category.name = cursor.getString(indexName);
                        category.count = cursor.getInt(indexCount);
                        list.add(category);
                    } while (cursor.moveToNext() && !listener.isCancelled());
                }
            } catch (Exception e) {
                // result code 5: query failed
                listener.onResult(5, list);
                // onResult(5) has already run when this return is reached, so the listener is
                // called before the cursor and DAO are closed. On success they are closed first.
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

    public interface ResultListener {
        void onResult(int result, ArrayList<Category> list);

        boolean isCancelled();
    }
}
