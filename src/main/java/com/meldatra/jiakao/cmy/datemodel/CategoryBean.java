package com.meldatra.jiakao.cmy.datemodel;

/**
 * A row of the chapter or special-topic list: its id, name and number of questions.
 */
public class CategoryBean {
  public Long cid;
  public String name;
  public int count;

  /**
   * Unboxes cid, so this throws NullPointerException while cid is null.
   */
  public long getCid() {
    return cid;
  }

  public String getName() {
    return name;
  }

  public int getCount() {
    return count;
  }
}
