/*
 * Maps analytic Event objects to the analytic_event table for DBFlow. The type enum is stored by
 * its name() and read back with EventType.valueOf. datetime is a primitive long, so it is always
 * bound and never null. id is an AUTOINCREMENT key: the insert binders omit it,
 * updateAutoIncrement copies the generated value back, and exists is true only for a positive id.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ib.xmlshop.analitics.EventType;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class Event$Adapter extends ModelAdapter<Event> {
  public final Class<Event> getModelClass() {
    return Event.class;
  }

  /**
   * Positions 1 to 3 follow TYPE, DATETIME and DATA in getInsertStatementQuery. datetime needs no
   * null branch because it is a primitive.
   */
  public final void bindToStatement(SQLiteStatement statement, Event model) {
    if(model.type != null) statement.bindString(1, model.type.name()); else statement.bindNull(1);
    statement.bindLong(2, model.datetime);
    if(model.data != null) statement.bindString(3, model.data); else statement.bindNull(3);
  }

  /**
   * Writes id too, unlike bindToInsertValues, which leaves it for SQLite to assign.
   */
  public final void bindToContentValues(ContentValues contentValues, Event model) {
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.type != null) contentValues.put("type", model.type.name());
    else contentValues.putNull("type");
    contentValues.put("datetime", Long.valueOf(model.datetime));
    if(model.data != null) contentValues.put("data", model.data);
    else contentValues.putNull("data");
  }

  public final void bindToInsertValues(ContentValues contentValues, Event model) {
    if(model.type != null) contentValues.put("type", model.type.name());
    else contentValues.putNull("type");
    contentValues.put("datetime", Long.valueOf(model.datetime));
    if(model.data != null) contentValues.put("data", model.data);
    else contentValues.putNull("data");
  }

  /**
   * Decided without a query. An Event built with the three-argument constructor has a null id and
   * returns false until it is saved.
   */
  public final boolean exists(Event model) {
    return model.id != null && model.id > 0L;
  }

  public final void loadFromCursor(Cursor cursor, Event model) {
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      if(cursor.isNull(index_id)) model.id = null;
      else model.id = Long.valueOf(cursor.getLong(index_id));
    }

    // The stored text must exactly match a constant name of EventType, because valueOf throws
    // IllegalArgumentException for any other string.
    int index_type = cursor.getColumnIndex("type");
    if(index_type != -1) {
      if(cursor.isNull(index_type)) model.type = null;
      else model.type = EventType.valueOf(cursor.getString(index_type));
    }

    // Read without an isNull check because the field is a primitive long.
    int index_datetime = cursor.getColumnIndex("datetime");
    if(index_datetime != -1) {
      model.datetime = cursor.getLong(index_datetime);
    }

    int index_data = cursor.getColumnIndex("data");
    if(index_data != -1) {
      if(cursor.isNull(index_data)) model.data = null;
      else model.data = cursor.getString(index_data);
    }

  }

  public final void updateAutoIncrement(Event model, long id) {
    model.id = Long.valueOf(id);
  }

  /**
   * Unboxes id, so it requires an Event that already has a non-null id.
   */
  public final long getAutoIncrementingId(Event model) {
    return model.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * The row key is id, matching the AUTOINCREMENT primary key in getCreationQuery.
   */
  public final ConditionQueryBuilder<Event> getPrimaryModelWhere(Event model) {
    return new ConditionQueryBuilder<>(Event.class, Condition.column(Event$Table.ID).is(model.id));
  }

  public final ConditionQueryBuilder<Event> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(Event.class, Condition.column(Event$Table.ID).is("?"));
  }

  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `analytic_event`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `datetime` INTEGER, `data` TEXT);";
  }

  public final String getTableName() {
    return "analytic_event";
  }

  protected final String getInsertStatementQuery() {
    return "INSERT INTO `analytic_event` (`TYPE`, `DATETIME`, `DATA`) VALUES (?, ?, ?)";
  }

  public final Event newInstance() {
    return new Event();
  }
}
