package com.meldatra.jiakao.cmy.datemodel;

/**
 * Puts a question into a special topic.
 */
public class Category2Question {
  /**
   * id is the _id column, filled with the row id on insert.
   */
  public Long id;
  public Long cid;
  public String qid;
}
