/*
 * Declares the wrong-answers table. It is keyed by qid, so each question has at most one record
 * plus the time it was last stored.
 */
package com.meldatra.jiakao.cmy.greendao;

import com.meldatra.jiakao.cmy.datemodel.ErrQuestionRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The table of ErrQuestionRecords.
 */
public class ErrQuestionRecordDao extends BaseEntityDao<ErrQuestionRecord, String> {

  public static final String TABLENAME = "err_question_record";

  public static class Properties {
    /**
     * A String key given by the caller; row ids are not written back into it.
     */
    public static final Property Qid = new Property(0, String.class, "qid", true, "qid");
    /**
     * A Long wrapper, so a NULL column reads back as null rather than 0.
     */
    public static final Property Err_time = new Property(1, Long.class, "err_time", false, "err_time");
  }

  public ErrQuestionRecordDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession, ErrQuestionRecord.class);
  }
}
