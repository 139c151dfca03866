package com.meldatra.jiakao.cmy.datemodel;

/**
 * A favourite question, and when it was added.
 */
public class CollectQuestion {
  public String qid;
  public Long collect_time;

  /**
   * BaseEntityDao builds each row it reads through this no-argument constructor.
   */
  public CollectQuestion() {
  }

  public CollectQuestion(String qid, long collect_time) {
    this.qid = qid;
    this.collect_time = collect_time;
  }

  public String getQid() {
    return qid;
  }
}
