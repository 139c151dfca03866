package com.meldatra.jiakao.cmy.datemodel;

/**
 * One question of the bank. type: 1 single choice, 2 true/false, 3 multiple choice; answer holds
 * the right option letters ("A", "BD"); picture names an image in assets, or is empty.
 */
public class ExamineQuestion {
  /**
   * qid is the primary key, stored as TEXT, so question ids are compared as strings.
   */
  public String qid;
  public Long cid;
  public int type;
  public String topic;
  public String option_a;
  public String option_b;
  public String option_c;
  public String option_d;
  public String answer;
  public String analysis;
  public String picture;
}
