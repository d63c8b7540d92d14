/*
 * Converts IdFavorite models to and from rows of the IdFavorite table for DBFlow. The prepared
 * insert and bindToInsertValues write only offerId and favPrice, so SQLite chooses the id.
 * bindToContentValues also writes id so that an existing row can be named. loadFromCursor reads
 * columns back by name, and the autoincrement methods keep the model's id in step with its row.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps IdFavorite to the IdFavorite table, whose id is assigned by SQLite autoincrement.
 */
public final class IdFavorite$Adapter extends ModelAdapter<IdFavorite> {
  public final Class<IdFavorite> getModelClass() {
    return IdFavorite.class;
  }

  /**
   * Indexes follow the column order in getInsertStatementQuery, which leaves out id.
   */
  public final void bindToStatement(SQLiteStatement statement, IdFavorite model) {
    // Index 1 is offerId because id is not part of the insert; favPrice follows at index 2.
    if(model.offerId != null) statement.bindString(1, model.offerId); else statement.bindNull(1);
    // A null favPrice binds NULL rather than 0, so a favourite with no recorded price stays
    // distinct from a price of 0.
    if(model.favPrice != null) statement.bindDouble(2, model.favPrice); else statement.bindNull(2);
  }

  public final void bindToContentValues(ContentValues contentValues, IdFavorite model) {
    // This is the only binder that writes id; a null id is written as NULL.
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.offerId != null) contentValues.put("offerId", model.offerId);
    else contentValues.putNull("offerId");
    if(model.favPrice != null) contentValues.put("favPrice", model.favPrice);
    else contentValues.putNull("favPrice");
  }

  /**
   * Leaves id out, so SQLite's AUTOINCREMENT assigns it.
   */
  public final void bindToInsertValues(ContentValues contentValues, IdFavorite model) {
    if(model.offerId != null) contentValues.put("offerId", model.offerId);
    else contentValues.putNull("offerId");
    if(model.favPrice != null) contentValues.put("favPrice", model.favPrice);
    else contentValues.putNull("favPrice");
  }

  /**
   * A positive id means the model is stored. No query is run.
   */
  public final boolean exists(IdFavorite model) {
    return model.id != null && model.id > 0L;
  }

  /**
   * Columns missing from the cursor leave their field unchanged.
   */
  public final void loadFromCursor(Cursor cursor, IdFavorite model) {
    // A column absent from the cursor gives index -1 and leaves that field as it was.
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

    int index_favPrice = cursor.getColumnIndex("favPrice");
    if(index_favPrice != -1) {
      if(cursor.isNull(index_favPrice)) model.favPrice = null;
      else model.favPrice = Double.valueOf(cursor.getDouble(index_favPrice));
    }
  }

  public final void updateAutoIncrement(IdFavorite model, long id) {
    // Stores the id SQLite assigned on insert, which makes exists true for a positive value.
    model.id = Long.valueOf(id);
  }

  public final long getAutoIncrementingId(IdFavorite model) {
    // Unboxes id, so it throws NullPointerException on a model that has not been stored.
    return model.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  public final ConditionQueryBuilder<IdFavorite> getPrimaryModelWhere(IdFavorite model) {
    // Matches the single row whose id equals the model's id.
    return new ConditionQueryBuilder<>(IdFavorite.class, Condition.column(IdFavorite$Table.ID).is(model.id));
  }

  public final ConditionQueryBuilder<IdFavorite> createPrimaryModelWhere() {
    // The literal ? is a placeholder for an id that is bound later.
    return new ConditionQueryBuilder<>(IdFavorite.class, Condition.column(IdFavorite$Table.ID).is("?"));
  }

  public final String getCreationQuery() {
    // IF NOT EXISTS keeps an existing table and its rows; favPrice is REAL to match bindDouble.
    return "CREATE TABLE IF NOT EXISTS `IdFavorite`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `offerId` TEXT, `favPrice` REAL);";
  }

  public final String getTableName() {
    return "IdFavorite";
  }

  protected final String getInsertStatementQuery() {
    // SQLite matches these upper-case names to the table's columns without regard to case; the two
    // placeholders line up with indexes 1 and 2 in bindToStatement.
    return "INSERT INTO `IdFavorite` (`OFFERID`, `FAVPRICE`) VALUES (?, ?)";
  }

  public final IdFavorite newInstance() {
    return new IdFavorite();
  }
}
