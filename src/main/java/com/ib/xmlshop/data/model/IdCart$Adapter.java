/*
 * Converts IdCart models to and from rows of the IdCart table for DBFlow. bindToStatement fills
 * the prepared insert built from getInsertStatementQuery, the two ContentValues binders serve full
 * writes and inserts, and loadFromCursor fills a model from a query row by column name. Row
 * identity rests on the autoincrement id: inserts leave it out, updateAutoIncrement stores the
 * assigned value, and exists, getAutoIncrementingId and getPrimaryModelWhere read it back. Each
 * nullable boxed field writes SQL NULL when null, while the primitive count is always written.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps IdCart to the IdCart table. Joined as the first table with Offer, ORDER BY id sorts by this
 * table's id, while the cursor's id column read last is the offer's.
 */
public final class IdCart$Adapter extends ModelAdapter<IdCart> {
  public final Class<IdCart> getModelClass() {
    return IdCart.class;
  }

  /**
   * Indexes follow the column order in getInsertStatementQuery, which leaves out id.
   */
  public final void bindToStatement(SQLiteStatement statement, IdCart model) {
    // Index 1 is offerId, not id, because the insert lists five columns starting at offerId; for
    // example, a line with null params binds NULL at index 2.
    if(model.offerId != null) statement.bindString(1, model.offerId); else statement.bindNull(1);
    if(model.params != null) statement.bindString(2, model.params); else statement.bindNull(2);
    if(model.cartPrice != null) statement.bindDouble(3, model.cartPrice); else statement.bindNull(3);
    if(model.baseCartPrice != null) statement.bindDouble(4, model.baseCartPrice); else statement.bindNull(4);
    // count is a primitive int and is bound without a null check; a new IdCart that was never
    // given a count binds 0.
    statement.bindLong(5, model.count);
  }

  public final void bindToContentValues(ContentValues contentValues, IdCart model) {
    // Unlike bindToInsertValues, this writes id as well, so the values can name an existing row; a
    // null id is written as NULL.
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.offerId != null) contentValues.put("offerId", model.offerId);
    else contentValues.putNull("offerId");
    if(model.params != null) contentValues.put("params", model.params);
    else contentValues.putNull("params");
    if(model.cartPrice != null) contentValues.put("cartPrice", model.cartPrice);
    else contentValues.putNull("cartPrice");
    if(model.baseCartPrice != null) contentValues.put("baseCartPrice", model.baseCartPrice);
    else contentValues.putNull("baseCartPrice");
    // Integer.valueOf boxes the primitive count to select the ContentValues.put(String, Integer)
    // overload.
    contentValues.put("count", Integer.valueOf(model.count));
  }

  /**
   * Leaves id out, so SQLite assigns it through the AUTOINCREMENT key.
   */
  public final void bindToInsertValues(ContentValues contentValues, IdCart model) {
    if(model.offerId != null) contentValues.put("offerId", model.offerId);
    else contentValues.putNull("offerId");
    if(model.params != null) contentValues.put("params", model.params);
    else contentValues.putNull("params");
    if(model.cartPrice != null) contentValues.put("cartPrice", model.cartPrice);
    else contentValues.putNull("cartPrice");
    if(model.baseCartPrice != null) contentValues.put("baseCartPrice", model.baseCartPrice);
    else contentValues.putNull("baseCartPrice");
    contentValues.put("count", Integer.valueOf(model.count));
  }

  /**
   * A positive id means the model is stored. No query is run.
   */
  public final boolean exists(IdCart model) {
    return model.id != null && model.id > 0L;
  }

  /**
   * Columns missing from the cursor leave their field unchanged.
   */
  public final void loadFromCursor(Cursor cursor, IdCart model) {
    // getColumnIndex returns -1 when the cursor lacks the column, as with a narrow projection or a
    // join, and the field then keeps its previous value.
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

    int index_params = cursor.getColumnIndex("params");
    if(index_params != -1) {
      if(cursor.isNull(index_params)) model.params = null;
      else model.params = cursor.getString(index_params);
    }

    int index_cartPrice = cursor.getColumnIndex("cartPrice");
    if(index_cartPrice != -1) {
      if(cursor.isNull(index_cartPrice)) model.cartPrice = null;
      else model.cartPrice = Double.valueOf(cursor.getDouble(index_cartPrice));
    }

    int index_baseCartPrice = cursor.getColumnIndex("baseCartPrice");
    if(index_baseCartPrice != -1) {
      if(cursor.isNull(index_baseCartPrice)) model.baseCartPrice = null;
      else model.baseCartPrice = Double.valueOf(cursor.getDouble(index_baseCartPrice));
    }

    int index_count = cursor.getColumnIndex("count");
    if(index_count != -1) {
      // No isNull check, since count is a primitive and has no null state.
      model.count = cursor.getInt(index_count);
    }
  }

  public final void updateAutoIncrement(IdCart model, long id) {
    // Stores the row id SQLite assigned on insert; once that id is positive, exists returns true.
    model.id = Long.valueOf(id);
  }

  public final long getAutoIncrementingId(IdCart model) {
    // Unboxes id, so a model whose id is still null throws NullPointerException here.
    return model.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  public final ConditionQueryBuilder<IdCart> getPrimaryModelWhere(IdCart model) {
    // Matches the row whose id equals this model's id.
    return new ConditionQueryBuilder<>(IdCart.class, Condition.column(IdCart$Table.ID).is(model.id));
  }

  public final ConditionQueryBuilder<IdCart> createPrimaryModelWhere() {
    // The literal ? leaves the id as a placeholder to be bound later, so the same where clause can
    // be reused.
    return new ConditionQueryBuilder<>(IdCart.class, Condition.column(IdCart$Table.ID).is("?"));
  }

  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its rows as they are; the column names here are
    // the ones loadFromCursor looks up.
    return "CREATE TABLE IF NOT EXISTS `IdCart`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `offerId` TEXT, `params` TEXT, `cartPrice` REAL, `baseCartPrice` REAL, `count` INTEGER);";
  }

  public final String getTableName() {
    return "IdCart";
  }

  protected final String getInsertStatementQuery() {
    // The upper-case names still match the mixed-case columns because SQLite compares identifiers
    // without regard to case; the five placeholders line up with indexes 1 to 5 in
    // bindToStatement.
    return "INSERT INTO `IdCart` (`OFFERID`, `PARAMS`, `CARTPRICE`, `BASECARTPRICE`, `COUNT`) VALUES (?, ?, ?, ?, ?)";
  }

  public final IdCart newInstance() {
    return new IdCart();
  }
}
