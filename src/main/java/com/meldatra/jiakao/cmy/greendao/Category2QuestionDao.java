/*
 * Declares the table that links questions to special topics. The row id is the key, and cid and
 * qid are plain columns.
 */
package com.meldatra.jiakao.cmy.greendao;

import com.meldatra.jiakao.cmy.datemodel.Category2Question;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The table of Category2Questions.
 */
public class Category2QuestionDao extends BaseEntityDao<Category2Question, Long> {

  public static final String TABLENAME = "category2question";

  public static class Properties {
    /**
     * A Long key stored in "_id", so each inserted row gets its row id written into id.
     */
    public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    public static final Property Cid = new Property(1, Long.class, "cid", false, "cid");
    /**
     * qid is not a key here, so one question may appear under several cid values.
     */
    public static final Property Qid = new Property(2, String.class, "qid", false, "qid");
  }

  public Category2QuestionDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession, Category2Question.class);
  }
}
