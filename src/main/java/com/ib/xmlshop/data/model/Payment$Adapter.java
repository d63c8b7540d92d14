/*
 * Maps Payment objects to and from the SQLite table Payments for the DBFlow library, which calls
 * these overrides. Inserts go through getInsertStatementQuery and bindToStatement, which leave the
 * id out so that SQLite assigns it; updateAutoIncrement then writes that id back to the model.
 * bindToContentValues carries the id as well. loadFromCursor fills a model from a query row, and
 * exists and the two where builders identify each row by the id column. Field values are read and
 * written directly, since Payment keeps them package-private.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class Payment$Adapter extends ModelAdapter<Payment> {
  /**
   * Creates an instance of adapter for {@link Payment}
   *
   */
  public Payment$Adapter() {
  }

  @Override
  public final Class<Payment> getModelClass() {
    return Payment.class;
  }

  @Override
  public final String getTableName() {
    return Payment$Table.TABLE_NAME;
  }

  @Override
  public final Payment newInstance() {
    return new Payment();
  }

  /**
   * Binds the three text fields to placeholders 1 to 3 in the same order that
   * getInsertStatementQuery lists its columns, and a null field becomes SQL NULL. The id is not
   * bound, so reordering only one of the two sides would put values into the wrong columns.
   */
  @Override
  public final void bindToStatement( SQLiteStatement statement,
                                     Payment model) {
    if (model.paymentName != null) {
      statement.bindString(1, model.paymentName);
    }
    else {
      statement.bindNull(1);
    }
    if (model.paymentOnline != null) {
      statement.bindString(2, model.paymentOnline);
    }
    else {
      statement.bindNull(2);
    }
    if (model.paymentFree != null) {
      statement.bindString(3, model.paymentFree);
    }
    else {
      statement.bindNull(3);
    }
  }

  /**
   * Unlike bindToInsertValues, this also writes the id, and puts an explicit NULL when the model
   * has none yet.
   */
  @Override
  public final void bindToContentValues( ContentValues contentValues,
                                         Payment model) {
    if (model.id != null) {
      contentValues.put(Payment$Table.ID, model.id);
    }
    else {
      contentValues.putNull(Payment$Table.ID);
    }
    if (model.paymentName != null) {
      contentValues.put(Payment$Table.PAYMENTNAME, model.paymentName);
    }
    else {
      contentValues.putNull(Payment$Table.PAYMENTNAME);
    }
    if (model.paymentOnline != null) {
      contentValues.put(Payment$Table.PAYMENTONLINE, model.paymentOnline);
    }
    else {
      contentValues.putNull(Payment$Table.PAYMENTONLINE);
    }
    if (model.paymentFree != null) {
      contentValues.put(Payment$Table.PAYMENTFREE, model.paymentFree);
    }
    else {
      contentValues.putNull(Payment$Table.PAYMENTFREE);
    }
  }

  @Override
  public final void bindToInsertValues( ContentValues contentValues,
                                        Payment model) {
    if (model.paymentName != null) {
      contentValues.put(Payment$Table.PAYMENTNAME, model.paymentName);
    }
    else {
      contentValues.putNull(Payment$Table.PAYMENTNAME);
    }
    if (model.paymentOnline != null) {
      contentValues.put(Payment$Table.PAYMENTONLINE, model.paymentOnline);
    }
    else {
      contentValues.putNull(Payment$Table.PAYMENTONLINE);
    }
    if (model.paymentFree != null) {
      contentValues.put(Payment$Table.PAYMENTFREE, model.paymentFree);
    }
    else {
      contentValues.putNull(Payment$Table.PAYMENTFREE);
    }
  }

  /**
   * A model counts as stored only when it has a positive id, so a new Payment with a null id
   * reports false.
   */
  @Override
  public boolean exists( Payment model) {
    return model.id != null && model.id > 0;
  }

  /**
   * Sets only the fields whose column appears in the cursor, because getColumnIndex returns -1 for
   * an absent column; a partial projection leaves the other fields unchanged, while a column that
   * is present but NULL sets its field to null.
   */
  @Override
  public final void loadFromCursor( Cursor cursor,
                                    Payment model) {
    int index_id = cursor.getColumnIndex(Payment$Table.ID);
    if (index_id != -1) {
      if (cursor.isNull(index_id)) {
        model.id = null;
      }
      else {
        model.id = cursor.getLong(index_id);
      }
    }
    int index_paymentName = cursor.getColumnIndex(Payment$Table.PAYMENTNAME);
    if (index_paymentName != -1) {
      if (cursor.isNull(index_paymentName)) {
        model.paymentName = null;
      }
      else {
        model.paymentName = cursor.getString(index_paymentName);
      }
    }
    int index_paymentOnline = cursor.getColumnIndex(Payment$Table.PAYMENTONLINE);
    if (index_paymentOnline != -1) {
      if (cursor.isNull(index_paymentOnline)) {
        model.paymentOnline = null;
      }
      else {
        model.paymentOnline = cursor.getString(index_paymentOnline);
      }
    }
    int index_paymentFree = cursor.getColumnIndex(Payment$Table.PAYMENTFREE);
    if (index_paymentFree != -1) {
      if (cursor.isNull(index_paymentFree)) {
        model.paymentFree = null;
      }
      else {
        model.paymentFree = cursor.getString(index_paymentFree);
      }
    }
  }

  @Override
  public void updateAutoIncrement(Payment model, long id) {
    model.id = id;
  }

  /**
   * Unboxes the id, so the model must already have one: a null id throws NullPointerException.
   */
  @Override
  public long getAutoIncrementingId( Payment model) {
    return model.id;
  }

  @Override
  public String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ConditionQueryBuilder<Payment> getPrimaryModelWhere(
      Payment model) {
    ConditionQueryBuilder<Payment> queryBuilder =
        new ConditionQueryBuilder<>(
        Payment.class,
        ( Condition.column(Payment$Table.ID)
        .is(model.id)));
    return  queryBuilder;
  }

  /**
   * Builds the same id condition as getPrimaryModelWhere, but with "?" in place of a model's id,
   * so the clause is not tied to any one row.
   */
  @Override
  public final ConditionQueryBuilder<Payment> createPrimaryModelWhere( ) {
    ConditionQueryBuilder<Payment> queryBuilder =
        new ConditionQueryBuilder<>(
        Payment.class,
        ( Condition.column(Payment$Table.ID)
        .is("?")));
    return  queryBuilder;
  }

  /**
   * IF NOT EXISTS lets this run against a database that already has the table without failing, and
   * AUTOINCREMENT makes SQLite pick the id on insert.
   */
  @Override
  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Payments`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
      + "`paymentName` TEXT, `paymentOnline` TEXT, `paymentFree` TEXT);";
  }

  @Override
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `Payments` (`PAYMENTNAME`, `PAYMENTONLINE`, `PAYMENTFREE`) VALUES (?, ?, ?)";
  }
}
