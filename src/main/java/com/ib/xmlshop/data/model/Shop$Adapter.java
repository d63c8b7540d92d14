/*
 * Moves Shop objects between memory and the Shop table for DBFlow, with id as a key the database
 * generates. Inserts leave id out, both in the statement and in bindToInsertValues, and
 * updateAutoIncrement then writes the new key back onto the model. Updates go through
 * bindToContentValues, which includes id, and the where builders find the row by id alone. exists
 * decides from the id on the model, without a query. The insert column list, the bind indexes and
 * the creation query must stay in the same order.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps Shop to the Shop table. Only the first row is read.
 */
public final class Shop$Adapter extends ModelAdapter<Shop> {
  public final Class<Shop> getModelClass() {
    return Shop.class;
  }

  /**
   * Indexes follow the column order in getInsertStatementQuery, which leaves out id.
   */
  public final void bindToStatement(SQLiteStatement statement, Shop model) {
    // Index 1 is name, not id, because the insert leaves id for SQLite to assign.
    if(model.name != null) statement.bindString(1, model.name); else statement.bindNull(1);
    if(model.url != null) statement.bindString(2, model.url); else statement.bindNull(2);
    if(model.phone != null) statement.bindString(3, model.phone); else statement.bindNull(3);
    if(model.email != null) statement.bindString(4, model.email); else statement.bindNull(4);
    if(model.delivery != null) statement.bindString(5, model.delivery); else statement.bindNull(5);
    if(model.info != null) statement.bindString(6, model.info); else statement.bindNull(6);
  }

  /**
   * Unlike bindToInsertValues, this writes id, so the values carry the row's key.
   */
  public final void bindToContentValues(ContentValues contentValues, Shop model) {
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.name != null) contentValues.put("name", model.name);
    else contentValues.putNull("name");
    if(model.url != null) contentValues.put("url", model.url);
    else contentValues.putNull("url");
    if(model.phone != null) contentValues.put("phone", model.phone);
    else contentValues.putNull("phone");
    if(model.email != null) contentValues.put("email", model.email);
    else contentValues.putNull("email");
    if(model.delivery != null) contentValues.put("delivery", model.delivery);
    else contentValues.putNull("delivery");
    if(model.info != null) contentValues.put("info", model.info);
    else contentValues.putNull("info");
  }

  public final void bindToInsertValues(ContentValues contentValues, Shop model) {
    if(model.name != null) contentValues.put("name", model.name);
    else contentValues.putNull("name");
    if(model.url != null) contentValues.put("url", model.url);
    else contentValues.putNull("url");
    if(model.phone != null) contentValues.put("phone", model.phone);
    else contentValues.putNull("phone");
    if(model.email != null) contentValues.put("email", model.email);
    else contentValues.putNull("email");
    if(model.delivery != null) contentValues.put("delivery", model.delivery);
    else contentValues.putNull("delivery");
    if(model.info != null) contentValues.put("info", model.info);
    else contentValues.putNull("info");
  }

  /**
   * A positive id means the model is stored. No query is run.
   */
  public final boolean exists(Shop model) {
    // A null or zero id counts as new. An id of 3 counts as stored even if that row was deleted,
    // since the table is never consulted.
    return model.id != null && model.id > 0L;
  }

  /**
   * Columns missing from the cursor leave their field unchanged.
   */
  public final void loadFromCursor(Cursor cursor, Shop model) {
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      if(cursor.isNull(index_id)) model.id = null;
      else model.id = Long.valueOf(cursor.getLong(index_id));
    }

    int index_name = cursor.getColumnIndex("name");
    if(index_name != -1) {
      if(cursor.isNull(index_name)) model.name = null;
      else model.name = cursor.getString(index_name);
    }

    int index_url = cursor.getColumnIndex("url");
    if(index_url != -1) {
      if(cursor.isNull(index_url)) model.url = null;
      else model.url = cursor.getString(index_url);
    }

    int index_phone = cursor.getColumnIndex("phone");
    if(index_phone != -1) {
      if(cursor.isNull(index_phone)) model.phone = null;
      else model.phone = cursor.getString(index_phone);
    }

    int index_email = cursor.getColumnIndex("email");
    if(index_email != -1) {
      if(cursor.isNull(index_email)) model.email = null;
      else model.email = cursor.getString(index_email);
    }

    int index_delivery = cursor.getColumnIndex("delivery");
    if(index_delivery != -1) {
      if(cursor.isNull(index_delivery)) model.delivery = null;
      else model.delivery = cursor.getString(index_delivery);
    }

    int index_info = cursor.getColumnIndex("info");
    if(index_info != -1) {
      if(cursor.isNull(index_info)) model.info = null;
      else model.info = cursor.getString(index_info);
    }
  }

  /**
   * Takes the key the database assigned to the inserted row, so later exists checks and where
   * clauses match that row.
   */
  public final void updateAutoIncrement(Shop model, long id) {
    model.id = Long.valueOf(id);
  }

  public final long getAutoIncrementingId(Shop model) {
    // Unboxes id, so a model that was never inserted and still has a null id throws
    // NullPointerException here.
    return model.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  public final ConditionQueryBuilder<Shop> getPrimaryModelWhere(Shop model) {
    // Matches on id only; two shops with equal other fields are still different rows.
    return new ConditionQueryBuilder<>(Shop.class, Condition.column(Shop$Table.ID).is(model.id));
  }

  public final ConditionQueryBuilder<Shop> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(Shop.class, Condition.column(Shop$Table.ID).is("?"));
  }

  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite never reuse the id of a deleted row, so each new insert gets a
    // higher key than any before it.
    return "CREATE TABLE IF NOT EXISTS `Shop`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `url` TEXT, `phone` TEXT, `email` TEXT, `delivery` TEXT, `info` TEXT);";
  }

  public final String getTableName() {
    return "Shop";
  }

  protected final String getInsertStatementQuery() {
    // Names six columns in the order bindToStatement binds them, from name at 1 to info at 6. The
    // upper-case spelling matches because SQLite ignores case in identifiers.
    return "INSERT INTO `Shop` (`NAME`, `URL`, `PHONE`, `EMAIL`, `DELIVERY`, `INFO`) VALUES (?, ?, ?, ?, ?, ?)";
  }

  public final Shop newInstance() {
    return new Shop();
  }
}
