/*
 * Declares the mock-exam history table, keyed by an auto-filled row id with four numeric columns.
 * All five columns are created as INTEGER.
 */
package com.meldatra.jiakao.cmy.greendao;

import com.meldatra.jiakao.cmy.datemodel.ExamRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The table of ExamRecords.
 */
public class ExamRecordDao extends BaseEntityDao<ExamRecord, Long> {

  public static final String TABLENAME = "exam_record";

  public static class Properties {
    /**
     * ExamRecord.id starts null and receives the row id after insert.
     */
    public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    /**
     * Primitive fields are always bound; a NULL column reads back as 0.
     */
    public static final Property Score = new Property(1, int.class, "score", false, "score");
    public static final Property Err_count = new Property(2, int.class, "err_count", false, "err_count");
    /**
     * exam_time and spend_time are long, so read falls through to getLong with no narrowing.
     */
    public static final Property Exam_time = new Property(3, long.class, "exam_time", false, "exam_time");
    public static final Property Spend_time = new Property(4, long.class, "spend_time", false, "spend_time");
  }

  public ExamRecordDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession, ExamRecord.class);
  }
}
