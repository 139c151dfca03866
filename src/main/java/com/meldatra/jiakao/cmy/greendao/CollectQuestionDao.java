/*
 * Declares the favourites table. Each question appears at most once, keyed by its qid, with the
 * time it was added.
 */
package com.meldatra.jiakao.cmy.greendao;

import com.meldatra.jiakao.cmy.datemodel.CollectQuestion;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The table of CollectQuestions.
 */
public class CollectQuestionDao extends BaseEntityDao<CollectQuestion, String> {

  public static final String TABLENAME = "collect_question";

  public static class Properties {
    /**
     * Because the key is a String, the caller must set qid; insert never changes it.
     */
    public static final Property Qid = new Property(0, String.class, "qid", true, "qid");
    /**
     * A null collect_time is bound as NULL and read back as null.
     */
    public static final Property Collect_time = new Property(1, Long.class, "collect_time", false, "collect_time");
  }

  public CollectQuestionDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession, CollectQuestion.class);
  }
}
