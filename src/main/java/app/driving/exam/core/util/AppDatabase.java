/*
 * Holds lazily opened greenDAO sessions for one Application: a question bank for each subject, a
 * user database and a record database. Every new database file gets all of the DaoMaster tables,
 * and a question bank is then filled from its SQL asset. getQuestionDaoSession checks ExamConfig
 * on each call, so the subject must be chosen first, and both banks can stay open at once.
 */
package app.driving.exam.core.util;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.meldatra.jiakao.cmy.greendao.DaoMaster;
import com.meldatra.jiakao.cmy.greendao.DaoSession;

import org.greenrobot.greendao.database.StandardDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.driving.exam.core.config.ExamConfig;

/**
 * The app's databases: a question bank per subject, built on first use from the SQL in assets,
 * the user's favourites and wrong answers, and the mock exam records.
 */
public final class AppDatabase {

  private static AppDatabase instance;

  private final Application app;
  private DaoSession subjectOneSession;
  private DaoSession subjectFourSession;
  private DaoSession userSession;
  private DaoSession recordSession;

  private AppDatabase(Application app) {
    this.app = app;
  }

  public static synchronized AppDatabase getInstance() {
    Application app = Utils.getApp();
    // A different Application gets a fresh holder that has no open sessions.
    if (instance == null || instance.app != app) {
      instance = new AppDatabase(app);
    }
    return instance;
  }

  /**
   * The question bank of the subject in use.
   */
  public synchronized DaoSession getQuestionDaoSession() {
    if (ExamConfig.isSubjectOne()) {
      if (subjectOneSession == null) {
        subjectOneSession = open("subject_one.db", "subject_one.sql");
      }
      return subjectOneSession;
    }
    if (subjectFourSession == null) {
      subjectFourSession = open("subject_four.db", "subject_four.sql");
    }
    return subjectFourSession;
  }

  public synchronized DaoSession getUserSession() {
    if (userSession == null) {
      userSession = open("user.db", null);
    }
    return userSession;
  }

  public synchronized DaoSession getRecordDaoSession() {
    if (recordSession == null) {
      recordSession = open("record.db", null);
    }
    return recordSession;
  }

  private DaoSession open(String name, String sqlAsset) {
    // onCreate runs only when the file is new, so the script fills a bank once, and later opens
    // keep its rows.
    SQLiteOpenHelper helper = new SQLiteOpenHelper(app, name, null, DaoMaster.SCHEMA_VERSION) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        new DaoMaster(new StandardDatabase(db)).createAllTables();
        if (sqlAsset != null) {
          runScript(db, sqlAsset);
        }
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
    // getWritableDatabase opens or creates the file and runs onCreate first on a new one, so the
    // returned session already has its rows.
    return new DaoMaster(new StandardDatabase(helper.getWritableDatabase())).newSession();
  }

  /**
   * Runs the asset's statements, one a line.
   */
  private void runScript(SQLiteDatabase db, String sqlAsset) {
    try (BufferedReader reader = new BufferedReader(
        new InputStreamReader(app.getAssets().open(sqlAsset), StandardCharsets.UTF_8))) {
      // Each non-blank line must be one complete statement, because a statement split over several
      // lines would reach execSQL in pieces.
      for (String line; (line = reader.readLine()) != null; ) {
        if (!line.trim().isEmpty()) {
          db.execSQL(line);
        }
      }
    } catch (IOException e) {
      // Thrown inside onCreate, this ends the open with an exception at the session getter.
      throw new IllegalStateException("Cannot read " + sqlAsset, e);
    }
  }
}
