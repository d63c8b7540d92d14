/*
 * Converts BuyerInfo to and from SQLite rows for DBFlow: it binds fields to the insert statement
 * or ContentValues, reads them back from a cursor, and builds the id-based where clauses. The
 * table's id comes from AUTOINCREMENT, so inserts leave id out and updateAutoIncrement writes the
 * new row id back into the model. exists looks only at that id, so once it is set, later saves
 * count as stored.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps BuyerInfo to the BuyerInfo table, whose id is assigned by SQLite autoincrement.
 */
public final class BuyerInfo$Adapter extends ModelAdapter<BuyerInfo> {
  /**
   * Lets DBFlow pair this adapter with its model class.
   */
  public final Class<BuyerInfo> getModelClass() {
    return BuyerInfo.class;
  }

  /**
   * Indexes follow the column order in getInsertStatementQuery, which leaves out id.
   */
  public final void bindToStatement(SQLiteStatement statement, BuyerInfo model) {
    // A null field is bound as SQL NULL rather than skipped, so every placeholder of the insert
    // statement is filled.
    if(model.firstName != null) statement.bindString(1, model.firstName); else statement.bindNull(1);
    if(model.secondName != null) statement.bindString(2, model.secondName); else statement.bindNull(2);
    if(model.lastName != null) statement.bindString(3, model.lastName); else statement.bindNull(3);
    if(model.phone != null) statement.bindString(4, model.phone); else statement.bindNull(4);
    if(model.email != null) statement.bindString(5, model.email); else statement.bindNull(5);
    if(model.address != null) statement.bindString(6, model.address); else statement.bindNull(6);
  }

  public final void bindToContentValues(ContentValues contentValues, BuyerInfo model) {
    // Unlike bindToInsertValues this includes id, so the values can address an existing row; a
    // null id is put as NULL.
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.firstName != null) contentValues.put("firstName", model.firstName);
    else contentValues.putNull("firstName");
    if(model.secondName != null) contentValues.put("secondName", model.secondName);
    else contentValues.putNull("secondName");
    if(model.lastName != null) contentValues.put("lastName", model.lastName);
    else contentValues.putNull("lastName");
    if(model.phone != null) contentValues.put("phone", model.phone);
    else contentValues.putNull("phone");
    if(model.email != null) contentValues.put("email", model.email);
    else contentValues.putNull("email");
    if(model.address != null) contentValues.put("address", model.address);
    else contentValues.putNull("address");
  }

  public final void bindToInsertValues(ContentValues contentValues, BuyerInfo model) {
    // id is left out so SQLite assigns it on insert; the other six columns match bindToStatement.
    if(model.firstName != null) contentValues.put("firstName", model.firstName);
    else contentValues.putNull("firstName");
    if(model.secondName != null) contentValues.put("secondName", model.secondName);
    else contentValues.putNull("secondName");
    if(model.lastName != null) contentValues.put("lastName", model.lastName);
    else contentValues.putNull("lastName");
    if(model.phone != null) contentValues.put("phone", model.phone);
    else contentValues.putNull("phone");
    if(model.email != null) contentValues.put("email", model.email);
    else contentValues.putNull("email");
    if(model.address != null) contentValues.put("address", model.address);
    else contentValues.putNull("address");
  }

  /**
   * A positive id means the model is stored. No query is run.
   */
  public final boolean exists(BuyerInfo model) {
    // For example, a fresh BuyerInfo has a null id and reports false, while one with id 3 reports
    // true even if that row was deleted.
    return model.id != null && model.id > 0L;
  }

  /**
   * Columns missing from the cursor leave their field unchanged.
   */
  public final void loadFromCursor(Cursor cursor, BuyerInfo model) {
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      // A NULL column gives a null field; otherwise the long is boxed into the Long field.
      if(cursor.isNull(index_id)) model.id = null;
      else model.id = Long.valueOf(cursor.getLong(index_id));
    }

    int index_firstName = cursor.getColumnIndex("firstName");
    if(index_firstName != -1) {
      if(cursor.isNull(index_firstName)) model.firstName = null;
      else model.firstName = cursor.getString(index_firstName);
    }

    int index_secondName = cursor.getColumnIndex("secondName");
    if(index_secondName != -1) {
      if(cursor.isNull(index_secondName)) model.secondName = null;
      else model.secondName = cursor.getString(index_secondName);
    }

    int index_lastName = cursor.getColumnIndex("lastName");
    if(index_lastName != -1) {
      if(cursor.isNull(index_lastName)) model.lastName = null;
      else model.lastName = cursor.getString(index_lastName);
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

    int index_address = cursor.getColumnIndex("address");
    if(index_address != -1) {
      if(cursor.isNull(index_address)) model.address = null;
      else model.address = cursor.getString(index_address);
    }
  }

  public final void updateAutoIncrement(BuyerInfo model, long id) {
    // Called with the new row id after an insert, so the next save sees a positive id.
    model.id = Long.valueOf(id);
  }

  public final long getAutoIncrementingId(BuyerInfo model) {
    // Precondition: id is set, since the Long is unboxed to long here.
    return model.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  public final ConditionQueryBuilder<BuyerInfo> getPrimaryModelWhere(BuyerInfo model) {
    // Matches the single row whose id equals the model's.
    return new ConditionQueryBuilder<>(BuyerInfo.class, Condition.column(BuyerInfo$Table.ID).is(model.id));
  }

  public final ConditionQueryBuilder<BuyerInfo> createPrimaryModelWhere() {
    // The "?" is a placeholder for the id, bound later when the clause is compiled.
    return new ConditionQueryBuilder<>(BuyerInfo.class, Condition.column(BuyerInfo$Table.ID).is("?"));
  }

  public final String getCreationQuery() {
    // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `BuyerInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `firstName` TEXT, `secondName` TEXT, `lastName` TEXT, `phone` TEXT, `email` TEXT, `address` TEXT);";
  }

  public final String getTableName() {
    return "BuyerInfo";
  }

  protected final String getInsertStatementQuery() {
    // SQLite compares identifiers without regard to case, so the upper-case names match the
    // columns; their order fixes the bind indexes 1 to 6.
    return "INSERT INTO `BuyerInfo` (`FIRSTNAME`, `SECONDNAME`, `LASTNAME`, `PHONE`, `EMAIL`, `ADDRESS`) VALUES (?, ?, ?, ?, ?, ?)";
  }

  public final BuyerInfo newInstance() {
    // Blank model that DBFlow fills through loadFromCursor.
    return new BuyerInfo();
  }
}
