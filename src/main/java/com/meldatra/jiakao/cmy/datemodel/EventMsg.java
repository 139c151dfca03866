package com.meldatra.jiakao.cmy.datemodel;

/**
 * A bus message: the practice action it comes from and its text.
 */
public class EventMsg {
  public int action;
  public String tip;

  /**
   * Both values are stored as given, with no check on action or tip.
   */
  public EventMsg(int action, String tip) {
    this.action = action;
    this.tip = tip;
  }
}
