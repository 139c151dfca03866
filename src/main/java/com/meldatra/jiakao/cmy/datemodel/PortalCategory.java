package com.meldatra.jiakao.cmy.datemodel;

/**
 * A special topic of the question bank.
 */
public class PortalCategory extends CategoryBean {
}
