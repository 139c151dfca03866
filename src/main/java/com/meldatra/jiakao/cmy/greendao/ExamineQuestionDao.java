/*
 * Declares the question-bank table, one row per question, keyed by its String qid. The eleven
 * properties run in ordinal order from 0 to 10, which is the column order that readEntity and
 * bindValues rely on.
 */
package com.meldatra.jiakao.cmy.greendao;

import com.meldatra.jiakao.cmy.datemodel.ExamineQuestion;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The table of ExamineQuestions.
 */
public class ExamineQuestionDao extends BaseEntityDao<ExamineQuestion, String> {

  public static final String TABLENAME = "examine_question";

  public static class Properties {
    /**
     * The caller supplies the key; insert never overwrites it.
     */
    public static final Property Qid = new Property(0, String.class, "qid", true, "qid");
    /**
     * cid is a plain Long column here, so questions can be grouped by chapter without any
     * foreign-key constraint.
     */
    public static final Property Cid = new Property(1, Long.class, "cid", false, "cid");
    /**
     * type is a primitive int, so a NULL column reads as 0, which matches none of the types 1, 2
     * or 3.
     */
    public static final Property Type = new Property(2, int.class, "type", false, "type");
    public static final Property Topic = new Property(3, String.class, "topic", false, "topic");
    public static final Property Option_a = new Property(4, String.class, "option_a", false, "option_a");
    public static final Property Option_b = new Property(5, String.class, "option_b", false, "option_b");
    public static final Property Option_c = new Property(6, String.class, "option_c", false, "option_c");
    public static final Property Option_d = new Property(7, String.class, "option_d", false, "option_d");
    /**
     * answer is stored as TEXT, like the other String columns; a null value is bound as NULL.
     */
    public static final Property Answer = new Property(8, String.class, "answer", false, "answer");
    public static final Property Analysis = new Property(9, String.class, "analysis", false, "analysis");
    /**
     * A null picture binds as NULL and reads back as null, not as an empty string.
     */
    public static final Property Picture = new Property(10, String.class, "picture", false, "picture");
  }

  public ExamineQuestionDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession, ExamineQuestion.class);
  }
}
