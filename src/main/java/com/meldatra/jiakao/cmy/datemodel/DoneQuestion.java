package com.meldatra.jiakao.cmy.datemodel;

/**
 * The answer-sheet cell of a question: its position, its qid and its state (0 not done, 1 right,
 * 2 wrong).
 */
public class DoneQuestion {
  private int position;
  private String qid;
  private int state;

  public DoneQuestion(int position) {
    this.position = position;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public String getQid() {
    return qid;
  }

  public void setQid(String qid) {
    this.qid = qid;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  /**
   * true becomes 1 (right), false 2 (wrong); state 0, not done, comes only from the default or the
   * int setter.
   */
  public void setState(boolean ok) {
    this.state = ok ? 1 : 2;
  }
}
