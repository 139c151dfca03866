/*
 * Holds one finished mock exam as a row of ExamRecordDao's table. The five fields are matched to
 * columns by name. id starts null and is filled from the row id on insert.
 */
package com.meldatra.jiakao.cmy.datemodel;

import java.io.Serializable;

/**
 * One finished mock exam: exam_time is when it was handed in, spend_time how long it took.
 */
public class ExamRecord implements Serializable {
  /**
   * A Long key, so BaseEntityDao.updateKeyAfterInsert writes the new row id here.
   */
  public Long id;
  public int score;
  public int err_count;
  public long exam_time;
  public long spend_time;

  public ExamRecord() {
  }

  public ExamRecord(int score, int errCount, long startTime, long submitTime) {
    this.score = score;
    this.err_count = errCount;
    this.exam_time = submitTime;
    // Uses the same unit as the two times passed in; for example, startTime 1000 and submitTime
    // 61000 give spend_time 60000.
    this.spend_time = submitTime - startTime;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public int getScore() {
    return score;
  }

  public void setScore(int score) {
    this.score = score;
  }

  public int getErr_count() {
    return err_count;
  }

  public void setErr_count(int errCount) {
    this.err_count = errCount;
  }

  public long getSpend_time() {
    return spend_time;
  }
}
