/*
 * Declares the chapter table, with the same columns as the special-topic table: cid key, name and
 * count.
 */
package com.meldatra.jiakao.cmy.greendao;

import com.meldatra.jiakao.cmy.datemodel.PortalChapter;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The table of PortalChapters.
 */
public class PortalChapterDao extends BaseEntityDao<PortalChapter, Long> {

  public static final String TABLENAME = "portal_chapter";

  public static class Properties {
    /**
     * A Long key, so after insert cid is set to the row id; for an INTEGER PRIMARY KEY that is the
     * cid stored.
     */
    public static final Property Cid = new Property(0, Long.class, "cid", true, "cid");
    public static final Property Name = new Property(1, String.class, "name", false, "name");
    /**
     * count is a primitive int in CategoryBean, so a NULL column reads as 0.
     */
    public static final Property Count = new Property(2, int.class, "count", false, "count");
  }

  public PortalChapterDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession, PortalChapter.class);
  }
}
