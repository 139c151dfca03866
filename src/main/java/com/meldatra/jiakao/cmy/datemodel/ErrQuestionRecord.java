/*
 * Holds one wrong-answer row, keyed by qid in ErrQuestionRecordDao; its fields are read and bound
 * by name through BaseEntityDao.
 */
package com.meldatra.jiakao.cmy.datemodel;

/**
 * A question answered wrong, and when.
 */
public class ErrQuestionRecord {
  public String qid;
  public Long err_time;

  public ErrQuestionRecord() {
  }

  public ErrQuestionRecord(String qid, long err_time) {
    this.qid = qid;
    this.err_time = err_time;
  }

  public String getQid() {
    return qid;
  }
}
