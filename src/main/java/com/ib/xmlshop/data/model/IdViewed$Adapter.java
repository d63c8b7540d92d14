/*
 * Converts IdViewed models to and from rows of the IdViewed table for DBFlow. Apart from the
 * autoincrement id, the table has a single offerId column. Inserts bind only offerId, and
 * updateAutoIncrement then copies the assigned id into the model. bindToContentValues writes both
 * columns, loadFromCursor reads each column by name, and exists, getAutoIncrementingId and
 * getPrimaryModelWhere all take the stored id as the row's identity.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps IdViewed to the IdViewed table, whose id is assigned by SQLite autoincrement.
 */
public final class IdViewed$Adapter extends ModelAdapter<IdViewed> {
  public final Class<IdViewed> getModelClass() {
    return IdViewed.class;
  }

  /**
   * Indexes follow the column order in getInsertStatementQuery, which leaves out id.
   */
  public final void bindToStatement(SQLiteStatement statement, IdViewed model) {
    // Index 1 is offerId, the only column in the insert; null binds NULL.
    if(model.offerId != null) statement.bindString(1, model.offerId); else statement.bindNull(1);
  }

  public final void bindToContentValues(ContentValues contentValues, IdViewed model) {
    // Includes id, which bindToInsertValues leaves out.
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.offerId != null) contentValues.put("offerId", model.offerId);
    else contentValues.putNull("offerId");
  }

  /**
   * Without id, so SQLite picks the value through AUTOINCREMENT.
   */
  public final void bindToInsertValues(ContentValues contentValues, IdViewed model) {
    if(model.offerId != null) contentValues.put("offerId", model.offerId);
    else contentValues.putNull("offerId");
  }

  /**
   * A positive id means the model is stored. No query is run.
   */
  public final boolean exists(IdViewed model) {
    return model.id != null && model.id > 0L;
  }

  /**
   * Columns missing from the cursor leave their field unchanged.
   */
  public final void loadFromCursor(Cursor cursor, IdViewed model) {
    // An index of -1 means the cursor has no such column, and the field keeps its current value.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      if(cursor.isNull(index_id)) model.id = null;
      else model.id = Long.valueOf(cursor.getLong(index_id));
    }

    int index_offerId = cursor.getColumnIndex("offerId");
    if(index_offerId != -1) {
      if(cursor.isNull(index_offerId)) model.offerId = null;
      else model.offerId = cursor.getString(index_offerId);
    }
  }

  public final void updateAutoIncrement(IdViewed model, long id) {
    // Copies the id assigned on insert into the model; exists then returns true when it is
    // positive.
    model.id = Long.valueOf(id);
  }

  public final long getAutoIncrementingId(IdViewed model) {
    // Throws NullPointerException when id is null, since the Long is unboxed to long.
    return model.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  public final ConditionQueryBuilder<IdViewed> getPrimaryModelWhere(IdViewed model) {
    // Selects the row whose id equals the model's id.
    return new ConditionQueryBuilder<>(IdViewed.class, Condition.column(IdViewed$Table.ID).is(model.id));
  }

  public final ConditionQueryBuilder<IdViewed> createPrimaryModelWhere() {
    // The ? stands for an id that is bound later.
    return new ConditionQueryBuilder<>(IdViewed.class, Condition.column(IdViewed$Table.ID).is("?"));
  }

  public final String getCreationQuery() {
    // IF NOT EXISTS keeps an existing table and its data.
    return "CREATE TABLE IF NOT EXISTS `IdViewed`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `offerId` TEXT);";
  }

  public final String getTableName() {
    return "IdViewed";
  }

  protected final String getInsertStatementQuery() {
    // SQLite matches OFFERID to the offerId column regardless of case.
    return "INSERT INTO `IdViewed` (`OFFERID`) VALUES (?)";
  }

  public final IdViewed newInstance() {
    return new IdViewed();
  }
}
