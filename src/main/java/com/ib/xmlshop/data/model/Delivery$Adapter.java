/*
 * Maps Delivery objects to the Delivery SQLite table for DBFlow. id is an AUTOINCREMENT key, so
 * the insert statement, bindToStatement and bindToInsertValues leave it out and SQLite assigns it.
 * updateAutoIncrement then copies the new id back onto the model. exists is decided from the model
 * alone, without a query: a positive id means the row was saved before.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class Delivery$Adapter extends ModelAdapter<Delivery> {
  public final Class<Delivery> getModelClass() {
    return Delivery.class;
  }

  /**
   * Binds only three positions, matching the three placeholders of getInsertStatementQuery, and
   * leaves the id for SQLite to generate.
   */
  public final void bindToStatement(SQLiteStatement statement, Delivery model) {
    if(model.deliveryName != null) statement.bindString(1, model.deliveryName); else statement.bindNull(1);
    if(model.deliveryPrice != null) statement.bindString(2, model.deliveryPrice); else statement.bindNull(2);
    if(model.deliveryFree != null) statement.bindString(3, model.deliveryFree); else statement.bindNull(3);
  }

  /**
   * Unlike bindToInsertValues, this also writes id, so it carries the full row including its key.
   */
  public final void bindToContentValues(ContentValues contentValues, Delivery model) {
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.deliveryName != null) contentValues.put("deliveryName", model.deliveryName);
    else contentValues.putNull("deliveryName");
    if(model.deliveryPrice != null) contentValues.put("deliveryPrice", model.deliveryPrice);
    else contentValues.putNull("deliveryPrice");
    if(model.deliveryFree != null) contentValues.put("deliveryFree", model.deliveryFree);
    else contentValues.putNull("deliveryFree");
  }

  public final void bindToInsertValues(ContentValues contentValues, Delivery model) {
    if(model.deliveryName != null) contentValues.put("deliveryName", model.deliveryName);
    else contentValues.putNull("deliveryName");
    if(model.deliveryPrice != null) contentValues.put("deliveryPrice", model.deliveryPrice);
    else contentValues.putNull("deliveryPrice");
    if(model.deliveryFree != null) contentValues.put("deliveryFree", model.deliveryFree);
    else contentValues.putNull("deliveryFree");
  }

  /**
   * No database lookup is made. A null id, or an id of 0 or less, counts as not yet saved: a
   * freshly built Delivery returns false, and one loaded with id 5 returns true.
   */
  public final boolean exists(Delivery model) {
    return model.id != null && model.id > 0L;
  }

  /**
   * Columns absent from the cursor (index -1) leave the model field as it was, and a SQL NULL sets
   * it to null.
   */
  public final void loadFromCursor(Cursor cursor, Delivery model) {
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      if(cursor.isNull(index_id)) model.id = null;
      else model.id = Long.valueOf(cursor.getLong(index_id));
    }

    int index_DELIVERYNAME = cursor.getColumnIndex("deliveryName");
    if(index_DELIVERYNAME != -1) {
      if(cursor.isNull(index_DELIVERYNAME)) model.deliveryName = null;
      else model.deliveryName = cursor.getString(index_DELIVERYNAME);
    }

    int index_deliveryPrice = cursor.getColumnIndex("deliveryPrice");
    if(index_deliveryPrice != -1) {
      if(cursor.isNull(index_deliveryPrice)) model.deliveryPrice = null;
      else model.deliveryPrice = cursor.getString(index_deliveryPrice);
    }

    int index_deliveryFree = cursor.getColumnIndex("deliveryFree");
    if(index_deliveryFree != -1) {
      if(cursor.isNull(index_deliveryFree)) model.deliveryFree = null;
      else model.deliveryFree = cursor.getString(index_deliveryFree);
    }

  }

  /**
   * Stores the id SQLite generated for the inserted row, after which exists returns true for any
   * positive id.
   */
  public final void updateAutoIncrement(Delivery model, long id) {
    model.id = Long.valueOf(id);
  }

  /**
   * Unboxes id, so the model must already carry a non-null id when this is called.
   */
  public final long getAutoIncrementingId(Delivery model) {
    return model.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * The row key is id. createPrimaryModelWhere below is the same condition with a ? placeholder.
   */
  public final ConditionQueryBuilder<Delivery> getPrimaryModelWhere(Delivery model) {
    return new ConditionQueryBuilder<>(Delivery.class, Condition.column(Delivery$Table.ID).is(model.id));
  }

  public final ConditionQueryBuilder<Delivery> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(Delivery.class, Condition.column(Delivery$Table.ID).is("?"));
  }

  /**
   * The price and free columns are TEXT, so those amounts are kept as strings.
   */
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Delivery`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `deliveryName` TEXT, `deliveryPrice` TEXT, `deliveryFree` TEXT);";
  }

  public final String getTableName() {
    return "Delivery";
  }

  protected final String getInsertStatementQuery() {
    return "INSERT INTO `Delivery` (`DELIVERYNAME`, `DELIVERYPRICE`, `DELIVERYFREE`) VALUES (?, ?, ?)";
  }

  public final Delivery newInstance() {
    return new Delivery();
  }
}
