/*
 * Registers every DAO class of the app and builds the tables and sessions for one database.
 * createAllTables builds each table's DDL from the DAO's Properties: TEXT for String, INTEGER
 * otherwise. Sessions share the master's configs but clone them.
 */
package com.meldatra.jiakao.cmy.greendao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Knows every DAO of the app; each database (question bank, user lists, exam records) gets a
 * master of its own.
 */
public class DaoMaster extends AbstractDaoMaster {

  /**
   * Handed to AbstractDaoMaster as this schema's version.
   */
  public static final int SCHEMA_VERSION = 1;

  public DaoMaster(Database db) {
    super(db, SCHEMA_VERSION);
    // Each registered DAO class needs a TABLENAME and a Properties class for its config;
    // DaoSession can only build DAOs registered here.
    registerDaoClass(ExamineQuestionDao.class);
    registerDaoClass(PortalChapterDao.class);
    registerDaoClass(PortalCategoryDao.class);
    registerDaoClass(Category2QuestionDao.class);
    registerDaoClass(ErrQuestionRecordDao.class);
    registerDaoClass(CollectQuestionDao.class);
    registerDaoClass(ExamRecordDao.class);
  }

  /**
   * Creates each DAO's table that the database does not hold yet.
   */
  public void createAllTables() {
    // Tables that already exist are left untouched, even if their columns differ from the
    // Properties.
    for (DaoConfig config : daoConfigMap.values()) {
      StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
          .append(config.tablename).append("\" (");
      for (Property property : config.properties) {
        // The comma logic relies on ordinal 0 coming first. For ErrQuestionRecordDao this yields
        // CREATE TABLE IF NOT EXISTS "err_question_record" ("qid" TEXT PRIMARY KEY, "err_time"
        // INTEGER).
        sql.append(property.ordinal == 0 ? "\"" : ", \"").append(property.columnName)
            .append(property.type == String.class ? "\" TEXT" : "\" INTEGER")
            .append(property.primaryKey ? " PRIMARY KEY" : "");
      }
      db.execSQL(sql.append(")").toString());
    }
  }

  @Override
  public DaoSession newSession() {
    // Uses the Session identity scope, so within a session a key loads as the same cached object.
    return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
  }

  @Override
  public DaoSession newSession(IdentityScopeType type) {
    return new DaoSession(db, type, daoConfigMap);
  }
}
