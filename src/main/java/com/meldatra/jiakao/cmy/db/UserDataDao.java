/*
 * Stores the user's per-question records, such as wrong answers and favourites, in a separate
 * SQLite database whose tables are keyed by qid and tagged with cid. An instance opens its
 * readable and writable handles lazily and keeps them until close. The static helpers each create
 * an instance, run one operation and close it. Failures are swallowed: writes become no-ops,
 * queries return null, and counts and lookups return 0 or false.
 */
package com.meldatra.jiakao.cmy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDataDao {
    private static final String tag = UserDataDao.class.getSimpleName();

    private final Context context;

    /**
     * Each handle is opened on first use. A failed open leaves it null, so the following query or
     * write throws inside its own try and yields the failure result.
     */
    private SQLiteDatabase readableDb;
    private SQLiteDatabase writableDb;

    public UserDataDao(Context context) {
        this.context = context;
    }

    private void openReadable() {
        if (readableDb == null) {
            try {
                readableDb = new UserDbHelper(context)
                        .getReadableDatabase();
            } catch (Exception e) {
                readableDb = null;
            }
        }
    }

    private void openWritable() {
        if (writableDb == null) {
            try {
                writableDb = new UserDbHelper(context).getWritableDatabase();
            } catch (Exception e) {
                writableDb = null;
            }
        }
    }

    /**
     * The fields keep their closed handles, so an instance is not reopened after this call.
     */
    public final void close() {
        if (readableDb != null) {
            try {
                readableDb.close();
            } catch (Exception e) {
            }
        }
        if (writableDb != null) {
            try {
                writableDb.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * qid is the primary key, so a second insert for the same qid fails inside
     * SQLiteDatabase.insert. That call returns -1 rather than throwing, and the first row stays.
     */
    public final void insertRecord(String tableName, int qid, int cid) {
        openWritable();

        ContentValues values = new ContentValues();
        values.put("qid", qid);
        values.put("cid", cid);

        try {
            writableDb.insert(tableName, null, values);
        } catch (Exception e) {
        }
    }

    /**
     * 保存用户记录
     */
    public static void saveRecord(Context context, String tableName, int qid,
                                  int cid) {
        UserDataDao dao = new UserDataDao(context);
        try {
            dao.insertRecord(tableName, qid, cid);
        } catch (Exception e) {
        } finally {
            try {
                dao.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 删除用户记录
     */
    public static void deleteRecord(Context context, String tableName, int qid) {
        UserDataDao dao = new UserDataDao(context);
        try {
            dao.openWritable();
            try {
                // Removes the row for this qid, whatever its cid.
                dao.writableDb.delete(tableName, "qid=" + qid,
                        null);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        } finally {
            try {
                dao.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * A cid of -1 queries the whole table. For example, cid 5 gives only the rows with cid=5,
     * ordered by qid. The caller closes the cursor and this DAO.
     */
    public final Cursor queryRecords(String tableName, int cid) {
        openReadable();

        Cursor cursor = null;
        try {
            String where = cid == -1 ? null : ("cid=" + cid);
            cursor = readableDb.query(tableName, null, where,
                    null, null, null, "qid ASC");
        } catch (Exception e) {
        }
        return cursor;
    }

    public static int countRecords(Context context, String tableName, int cid) {
        UserDataDao dao = new UserDataDao(context);
        Cursor cursor = dao.queryRecords(tableName, cid);
        int count = 0;
        // A null cursor, from a failed open or query, returns 0.
        if (cursor != null) {
            try {
                count = cursor.getCount();
            } catch (Exception e) {
            } finally {
                try {
                    cursor.close();
                    dao.close();
                } catch (Exception e) {
                }
            }
        }
        return count;
    }

    /**
     * The finally block closes the cursor after the count is read, but the readable handle stays
     * open for the caller to close.
     */
    public final boolean existsRecord(String tableName, int qid) {
        openReadable();

        Cursor cursor = null;
        try {
            cursor = readableDb.query(tableName, null, "qid=" + qid,
                    null, null, null, null);
            return cursor.getCount() > 0;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * Returns false if the lookup throws or finds no row.
     */
    public static boolean containsRecord(Context context, String tableName, int qid) {
        UserDataDao dao = new UserDataDao(context);
        try {
            return dao.existsRecord(tableName, qid);
        } catch (Exception e) {
        } finally {
            try {
                dao.close();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 用户数据库
     */
    private final class UserDbHelper extends SQLiteOpenHelper {

        protected UserDbHelper(Context context) {
            super(context, "jiakao_kmy_user.db", null, 1);
        }

        /**
         * Creates both list tables with qid as the primary key. Version 1 has no upgrade steps.
         */
        @Override
        public final void onCreate(SQLiteDatabase db) {
            String SQL_WRONG_LIST = "CREATE TABLE IF NOT EXISTS wrong_list (qid INTEGER PRIMARY KEY, cid INTEGER NOT NULL);";
            String SQL_FAVORITE_LIST = "CREATE TABLE IF NOT EXISTS favorite_list (qid INTEGER PRIMARY KEY, cid INTEGER NOT NULL);";

            // 错题列表
            db.execSQL(SQL_WRONG_LIST);
            // 收藏列表
            db.execSQL(SQL_FAVORITE_LIST);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Overriding this keeps the SQLiteOpenHelper default, which throws on a version downgrade,
         * from running.
         */
        @Override
        public final void onDowngrade(SQLiteDatabase db, int oldVersion,
                                      int newVersion) {
        }
    }

}
