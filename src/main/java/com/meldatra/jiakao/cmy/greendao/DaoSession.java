/*
 * Builds one instance of every DAO over a single database connection, from configs registered in
 * DaoMaster. Each DAO gets its own copy of its config, with the identity scope chosen for this
 * session. The session maps each entity class to its DAO and hands the DAOs out through getters.
 * All DAOs of a session share its cache type, but no cache is shared between sessions.
 */
package com.meldatra.jiakao.cmy.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.meldatra.jiakao.cmy.datemodel.Category2Question;
import com.meldatra.jiakao.cmy.datemodel.CollectQuestion;
import com.meldatra.jiakao.cmy.datemodel.ErrQuestionRecord;
import com.meldatra.jiakao.cmy.datemodel.ExamRecord;
import com.meldatra.jiakao.cmy.datemodel.ExamineQuestion;
import com.meldatra.jiakao.cmy.datemodel.PortalCategory;
import com.meldatra.jiakao.cmy.datemodel.PortalChapter;

import java.util.Map;

/**
 * Created through DaoMaster.newSession, which passes the master's config map.
 */
public class DaoSession extends AbstractDaoSession {

  private final ExamineQuestionDao examineQuestionDao;
  private final PortalChapterDao portalChapterDao;
  private final PortalCategoryDao portalCategoryDao;
  private final Category2QuestionDao category2QuestionDao;
  private final ErrQuestionRecordDao errQuestionRecordDao;
  private final CollectQuestionDao collectQuestionDao;
  private final ExamRecordDao examRecordDao;

  public DaoSession(Database db, IdentityScopeType type,
      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
    super(db);
    // The DAOs are built before registerDao, since registration needs the instances.
    examineQuestionDao = new ExamineQuestionDao(config(daoConfigMap, ExamineQuestionDao.class, type), this);
    portalChapterDao = new PortalChapterDao(config(daoConfigMap, PortalChapterDao.class, type), this);
    portalCategoryDao = new PortalCategoryDao(config(daoConfigMap, PortalCategoryDao.class, type), this);
    category2QuestionDao = new Category2QuestionDao(config(daoConfigMap, Category2QuestionDao.class, type), this);
    errQuestionRecordDao = new ErrQuestionRecordDao(config(daoConfigMap, ErrQuestionRecordDao.class, type), this);
    collectQuestionDao = new CollectQuestionDao(config(daoConfigMap, CollectQuestionDao.class, type), this);
    examRecordDao = new ExamRecordDao(config(daoConfigMap, ExamRecordDao.class, type), this);
    // Maps each entity class to its DAO, so session-level calls given an entity object find the
    // right table.
    registerDao(ExamineQuestion.class, examineQuestionDao);
    registerDao(PortalChapter.class, portalChapterDao);
    registerDao(PortalCategory.class, portalCategoryDao);
    registerDao(Category2Question.class, category2QuestionDao);
    registerDao(ErrQuestionRecord.class, errQuestionRecordDao);
    registerDao(CollectQuestion.class, collectQuestionDao);
    registerDao(ExamRecord.class, examRecordDao);
  }

  /**
   * Clones the config so the identity scope set here belongs to this session only. A DAO class
   * missing from DaoMaster gives a null map entry, and clone then throws NullPointerException.
   */
  private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
      Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
    DaoConfig config = daoConfigMap.get(daoClass).clone();
    // With the Session type, entities are cached per key; with None, every load makes a new
    // object.
    config.initIdentityScope(type);
    return config;
  }

  /**
   * Each getter returns the one DAO that this session built, so cached entities are shared only
   * through that instance.
   */
  public ExamineQuestionDao getExamineQuestionDao() {
    return examineQuestionDao;
  }

  public PortalChapterDao getPortalChapterDao() {
    return portalChapterDao;
  }

  public PortalCategoryDao getPortalCategoryDao() {
    return portalCategoryDao;
  }

  public Category2QuestionDao getCategory2QuestionDao() {
    return category2QuestionDao;
  }

  public ErrQuestionRecordDao getErrQuestionRecordDao() {
    return errQuestionRecordDao;
  }

  public CollectQuestionDao getCollectQuestionDao() {
    return collectQuestionDao;
  }

  public ExamRecordDao getExamRecordDao() {
    return examRecordDao;
  }
}
