package com.meldatra.jiakao.cmy.datemodel;

/**
 * A chapter of the question bank.
 */
public class PortalChapter extends CategoryBean {
}
