/*
 * Maps rows to entity objects by reflection, without hand-written cursor code. The constructor
 * pairs each Property of the DAO's config with the entity field of the same name, indexed by
 * ordinal. readEntity fills a new instance column by column from the cursor. bindValues walks the
 * same array into 1-based statement slots. The key is found at the primary-key property's ordinal
 * and is filled from the row id after insert only when it is a Long.
 */
package com.meldatra.jiakao.cmy.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;

/**
 * Reads and binds an entity's columns through the fields that its DAO's Properties name
 * (String columns as TEXT, numbers as INTEGER), so each DAO only declares its table.
 */
public abstract class BaseEntityDao<T, K> extends AbstractDao<T, K> {

  private final Class<T> entityClass;
  private final Field[] fields;
  private final int keyIndex;

  protected BaseEntityDao(DaoConfig config, DaoSession daoSession, Class<T> entityClass) {
    super(config, daoSession);
    this.entityClass = entityClass;
    // The array is indexed by ordinal, so column offset+i always maps to fields[i]; ordinals must
    // run 0..n-1 with no gaps.
    fields = new Field[config.properties.length];
    for (Property property : config.properties) {
      fields[property.ordinal] = findField(entityClass, property.name);
    }
    keyIndex = config.pkProperty.ordinal;
  }

  private static Field findField(Class<?> type, String name) {
    // Walks up the superclasses, so PortalChapter and PortalCategory find cid, name and count
    // declared in CategoryBean.
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    // A Property naming no field fails here when the DAO is built, not later when a row is read.
    throw new DaoException("No field " + name + " in " + type);
  }

  private Object read(Cursor cursor, int column, Class<?> type) {
    if (cursor.isNull(column)) {
      // A NULL column gives 0 for a primitive field; boxed Integer 0 is widened by Field.set into
      // long fields. Wrapper and String fields get null.
      return type.isPrimitive() ? (Object) 0 : null;
    }
    if (type == String.class) {
      return cursor.getString(column);
    }
    if (type == int.class || type == Integer.class) {
      return cursor.getInt(column);
    }
    // Every other field type, including Long and long, is read as a long.
    return cursor.getLong(column);
  }

  private Object get(T entity, int index) {
    try {
      return fields[index].get(entity);
    } catch (IllegalAccessException e) {
      throw new DaoException(e);
    }
  }

  private void set(T entity, int index, Object value) {
    try {
      Field field = fields[index];
      // Skips a null value for a primitive field, leaving its current value.
      if (value == null && field.getType().isPrimitive()) {
        return;
      }
      field.set(entity, value);
    } catch (IllegalAccessException e) {
      throw new DaoException(e);
    }
  }

  @Override
  protected T readEntity(Cursor cursor, int offset) {
    try {
      // Needs a no-arg constructor on the entity; every entity shown declares one or gets the
      // default one.
      T entity = entityClass.getDeclaredConstructor().newInstance();
      readEntity(cursor, entity, offset);
      return entity;
    } catch (ReflectiveOperationException e) {
      throw new DaoException(e);
    }
  }

  @Override
  protected void readEntity(Cursor cursor, T entity, int offset) {
    // Reads columns offset, offset+1, and so on, so the query must list columns in ordinal order.
    for (int i = 0; i < fields.length; i++) {
      set(entity, i, read(cursor, offset + i, fields[i].getType()));
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  protected K readKey(Cursor cursor, int offset) {
    return (K) read(cursor, offset + keyIndex, fields[keyIndex].getType());
  }

  @Override
  protected void bindValues(DatabaseStatement stmt, T entity) {
    // Clears the bindings first, so a null field leaves its slot unbound (NULL) instead of keeping
    // the previous entity's value.
    stmt.clearBindings();
    for (int i = 0; i < fields.length; i++) {
      Object value = get(entity, i);
      if (value instanceof String) {
        stmt.bindString(i + 1, (String) value);
      } else if (value != null) {
        // Boxed Integer and Long values all bind as long, matching the INTEGER columns that
        // DaoMaster creates.
        stmt.bindLong(i + 1, ((Number) value).longValue());
      }
    }
  }

  @Override
  protected void bindValues(SQLiteStatement stmt, T entity) {
    bindValues(new StandardDatabaseStatement(stmt), entity);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected K updateKeyAfterInsert(T entity, long rowId) {
    // Only Long keys take the row id; String keys such as qid are kept as set.
    if (fields[keyIndex].getType() == Long.class) {
      set(entity, keyIndex, rowId);
    }
    return getKey(entity);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected K getKey(T entity) {
    // A null entity has no key, so hasKey returns false for it.
    return entity == null ? null : (K) get(entity, keyIndex);
  }

  @Override
  protected boolean hasKey(T entity) {
    return getKey(entity) != null;
  }

  @Override
  protected boolean isEntityUpdateable() {
    return true;
  }
}
