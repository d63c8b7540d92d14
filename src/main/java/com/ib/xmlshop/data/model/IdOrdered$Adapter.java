/*
 * Converts IdOrdered models to and from rows of the IdOrdered table for DBFlow. Apart from the
 * autoincrement id, offerId is the only column. Inserts write offerId alone and then record the id
 * SQLite assigns through updateAutoIncrement. bindToContentValues adds id so that the row can be
 * named, and exists, getAutoIncrementingId and getPrimaryModelWhere all depend on that stored id.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps IdOrdered to the IdOrdered table, whose id is assigned by SQLite autoincrement.
 */
public final class IdOrdered$Adapter extends ModelAdapter<IdOrdered> {
  public final Class<IdOrdered> getModelClass() {
    return IdOrdered.class;
  }

  /**
   * Indexes follow the column order in getInsertStatementQuery, which leaves out id.
   */
  public final void bindToStatement(SQLiteStatement statement, IdOrdered model) {
    // The single placeholder of the insert takes offerId; a null offerId is stored as NULL.
    if(model.offerId != null) statement.bindString(1, model.offerId); else statement.bindNull(1);
  }

  public final void bindToContentValues(ContentValues contentValues, IdOrdered model) {
    // Writes id as well as offerId, unlike bindToInsertValues.
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.offerId != null) contentValues.put("offerId", model.offerId);
    else contentValues.putNull("offerId");
  }

  /**
   * Omits id so that SQLite assigns the next autoincrement value.
   */
  public final void bindToInsertValues(ContentValues contentValues, IdOrdered model) {
    if(model.offerId != null) contentValues.put("offerId", model.offerId);
    else contentValues.putNull("offerId");
  }

  /**
   * A positive id means the model is stored. No query is run.
   */
  public final boolean exists(IdOrdered model) {
    return model.id != null && model.id > 0L;
  }

  /**
   * Columns missing from the cursor leave their field unchanged.
   */
  public final void loadFromCursor(Cursor cursor, IdOrdered model) {
    // Missing columns give index -1 and are skipped, so a cursor without id leaves the model's id
    // unchanged.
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

  public final void updateAutoIncrement(IdOrdered model, long id) {
    // Records the id from the insert; exists returns true once it is positive.
    model.id = Long.valueOf(id);
  }

  public final long getAutoIncrementingId(IdOrdered model) {
    // Unboxing a null id throws NullPointerException, so call this only on a stored model.
    return model.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  public final ConditionQueryBuilder<IdOrdered> getPrimaryModelWhere(IdOrdered model) {
    // Builds the condition id = model.id that picks out this model's row.
    return new ConditionQueryBuilder<>(IdOrdered.class, Condition.column(IdOrdered$Table.ID).is(model.id));
  }

  public final ConditionQueryBuilder<IdOrdered> createPrimaryModelWhere() {
    // Uses ? as the id value, a placeholder to be bound later.
    return new ConditionQueryBuilder<>(IdOrdered.class, Condition.column(IdOrdered$Table.ID).is("?"));
  }

  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its rows in place.
    return "CREATE TABLE IF NOT EXISTS `IdOrdered`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `offerId` TEXT);";
  }

  public final String getTableName() {
    return "IdOrdered";
  }

  protected final String getInsertStatementQuery() {
    // The upper-case OFFERID still names the offerId column, since SQLite ignores case in
    // identifiers.
    return "INSERT INTO `IdOrdered` (`OFFERID`) VALUES (?)";
  }

  public final IdOrdered newInstance() {
    return new IdOrdered();
  }
}
