/*
 * Converts HistoryOrder to and from SQLite rows for DBFlow: it binds fields to the insert
 * statement or ContentValues, reads them back from a cursor, and builds the id-based where
 * clauses. orderDate goes through DBFlow's Date type converter in both directions, and the two
 * amounts are primitive doubles. The table's id comes from AUTOINCREMENT, so inserts leave id out
 * and updateAutoIncrement writes the new row id back. exists looks only at that id.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

/**
 * Maps HistoryOrder to the HistoryOrder table. orderDate is stored through the Date type converter
 * as epoch milliseconds.
 */
public final class HistoryOrder$Adapter extends ModelAdapter<HistoryOrder> {
  /**
   * Lets DBFlow pair this adapter with its model class.
   */
  public final Class<HistoryOrder> getModelClass() {
    return HistoryOrder.class;
  }

  /**
   * Indexes follow the column order in getInsertStatementQuery, which leaves out id.
   */
  public final void bindToStatement(SQLiteStatement statement, HistoryOrder model) {
    // A null string is bound as SQL NULL, so every placeholder of the insert statement is filled.
    if(model.orderNumber != null) statement.bindString(1, model.orderNumber); else statement.bindNull(1);
    // The converter turns the Date into its database value, for example a Date of 1500 ms into
    // 1500L; a null Date gives null, which is bound as NULL.
    Object orderDateValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.orderDate);
    if(orderDateValue != null) statement.bindLong(2, (Long)orderDateValue); else statement.bindNull(2);
    // Both amounts are primitive doubles and have no null case; an unset amount is stored as 0.0.
    statement.bindDouble(3, model.totalAmount);
    statement.bindDouble(4, model.deliveryPrice);
    if(model.deliveryAddress != null) statement.bindString(5, model.deliveryAddress); else statement.bindNull(5);
    if(model.orderEmail != null) statement.bindString(6, model.orderEmail); else statement.bindNull(6);
    if(model.orderPhone != null) statement.bindString(7, model.orderPhone); else statement.bindNull(7);
    // The ordered products are kept as one JSON text column.
    if(model.productListJson != null) statement.bindString(8, model.productListJson); else statement.bindNull(8);
  }

  public final void bindToContentValues(ContentValues contentValues, HistoryOrder model) {
    // Unlike bindToInsertValues this includes id, so the values can address an existing row.
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.orderNumber != null) contentValues.put("orderNumber", model.orderNumber);
    else contentValues.putNull("orderNumber");
    // Same Date-to-Long conversion as in bindToStatement, cast because the converter returns
    // Object.
    Object orderDateValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.orderDate);
    if(orderDateValue != null) contentValues.put("orderDate", (Long)orderDateValue);
    else contentValues.putNull("orderDate");
    // The doubles are boxed because ContentValues takes object values.
    contentValues.put("totalAmount", Double.valueOf(model.totalAmount));
    contentValues.put("deliveryPrice", Double.valueOf(model.deliveryPrice));
    if(model.deliveryAddress != null) contentValues.put("deliveryAddress", model.deliveryAddress);
    else contentValues.putNull("deliveryAddress");
    if(model.orderEmail != null) contentValues.put("orderEmail", model.orderEmail);
    else contentValues.putNull("orderEmail");
    if(model.orderPhone != null) contentValues.put("orderPhone", model.orderPhone);
    else contentValues.putNull("orderPhone");
    if(model.productListJson != null) contentValues.put("productListJson", model.productListJson);
    else contentValues.putNull("productListJson");
  }

  public final void bindToInsertValues(ContentValues contentValues, HistoryOrder model) {
    // id is left out so SQLite assigns it on insert; the other eight columns match
    // bindToStatement.
    if(model.orderNumber != null) contentValues.put("orderNumber", model.orderNumber);
    else contentValues.putNull("orderNumber");
    Object orderDateValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.orderDate);
    if(orderDateValue != null) contentValues.put("orderDate", (Long)orderDateValue);
    else contentValues.putNull("orderDate");
    contentValues.put("totalAmount", Double.valueOf(model.totalAmount));
    contentValues.put("deliveryPrice", Double.valueOf(model.deliveryPrice));
    if(model.deliveryAddress != null) contentValues.put("deliveryAddress", model.deliveryAddress);
    else contentValues.putNull("deliveryAddress");
    if(model.orderEmail != null) contentValues.put("orderEmail", model.orderEmail);
    else contentValues.putNull("orderEmail");
    if(model.orderPhone != null) contentValues.put("orderPhone", model.orderPhone);
    else contentValues.putNull("orderPhone");
    if(model.productListJson != null) contentValues.put("productListJson", model.productListJson);
    else contentValues.putNull("productListJson");
  }

  /**
   * A positive id means the model is stored. No query is run.
   */
  public final boolean exists(HistoryOrder model) {
    // For example, a new HistoryOrder with a null id reports false until its insert has set the
    // id.
    return model.id != null && model.id > 0L;
  }

  /**
   * Columns missing from the cursor leave their field unchanged.
   */
  public final void loadFromCursor(Cursor cursor, HistoryOrder model) {
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      // A NULL column gives a null field; otherwise the long is boxed into the Long field.
      if(cursor.isNull(index_id)) model.id = null;
      else model.id = Long.valueOf(cursor.getLong(index_id));
    }

    int index_orderNumber = cursor.getColumnIndex("orderNumber");
    if(index_orderNumber != -1) {
      if(cursor.isNull(index_orderNumber)) model.orderNumber = null;
      else model.orderNumber = cursor.getString(index_orderNumber);
    }

    int index_orderDate = cursor.getColumnIndex("orderDate");
    if(index_orderDate != -1) {
      // Reverses the stored form: 1500 read from the column becomes a Date of 1500 ms through the
      // same converter.
      if(cursor.isNull(index_orderDate)) model.orderDate = null;
      else model.orderDate = (Date)FlowManager.getTypeConverterForClass(Date.class).getModelValue(Long.valueOf(cursor.getLong(index_orderDate)));
    }

    int index_totalAmount = cursor.getColumnIndex("totalAmount");
    if(index_totalAmount != -1) {
      // No null branch, because the double field cannot hold null.
      model.totalAmount = cursor.getDouble(index_totalAmount);
    }

    int index_deliveryPrice = cursor.getColumnIndex("deliveryPrice");
    if(index_deliveryPrice != -1) {
      // Read the same way as totalAmount.
      model.deliveryPrice = cursor.getDouble(index_deliveryPrice);
    }

    int index_deliveryAddress = cursor.getColumnIndex("deliveryAddress");
    if(index_deliveryAddress != -1) {
      if(cursor.isNull(index_deliveryAddress)) model.deliveryAddress = null;
      else model.deliveryAddress = cursor.getString(index_deliveryAddress);
    }

    int index_orderEmail = cursor.getColumnIndex("orderEmail");
    if(index_orderEmail != -1) {
      if(cursor.isNull(index_orderEmail)) model.orderEmail = null;
      else model.orderEmail = cursor.getString(index_orderEmail);
    }

    int index_orderPhone = cursor.getColumnIndex("orderPhone");
    if(index_orderPhone != -1) {
      if(cursor.isNull(index_orderPhone)) model.orderPhone = null;
      else model.orderPhone = cursor.getString(index_orderPhone);
    }

    int index_productListJson = cursor.getColumnIndex("productListJson");
    if(index_productListJson != -1) {
      // The JSON text is loaded as stored, without parsing.
      if(cursor.isNull(index_productListJson)) model.productListJson = null;
      else model.productListJson = cursor.getString(index_productListJson);
    }
  }

  public final void updateAutoIncrement(HistoryOrder model, long id) {
    // Called with the new row id after an insert, so the next save sees a positive id.
    model.id = Long.valueOf(id);
  }

  public final long getAutoIncrementingId(HistoryOrder model) {
    // Precondition: id is set, since the Long is unboxed to long here.
    return model.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  public final ConditionQueryBuilder<HistoryOrder> getPrimaryModelWhere(HistoryOrder model) {
    // Matches the single row whose id equals the model's.
    return new ConditionQueryBuilder<>(HistoryOrder.class, Condition.column(HistoryOrder$Table.ID).is(model.id));
  }

  public final ConditionQueryBuilder<HistoryOrder> createPrimaryModelWhere() {
    // The "?" is a placeholder for the id, bound later when the clause is compiled.
    return new ConditionQueryBuilder<>(HistoryOrder.class, Condition.column(HistoryOrder$Table.ID).is("?"));
  }

  public final String getCreationQuery() {
    // orderDate is INTEGER because the converter stores epoch milliseconds; the amounts are REAL.
    return "CREATE TABLE IF NOT EXISTS `HistoryOrder`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `orderNumber` TEXT, `orderDate` INTEGER, `totalAmount` REAL, `deliveryPrice` REAL, `deliveryAddress` TEXT, `orderEmail` TEXT, `orderPhone` TEXT, `productListJson` TEXT);";
  }

  public final String getTableName() {
    return "HistoryOrder";
  }

  protected final String getInsertStatementQuery() {
    // SQLite compares identifiers without regard to case, so the upper-case names match the
    // columns; their order fixes the bind indexes 1 to 8.
    return "INSERT INTO `HistoryOrder` (`ORDERNUMBER`, `ORDERDATE`, `TOTALAMOUNT`, `DELIVERYPRICE`, `DELIVERYADDRESS`, `ORDEREMAIL`, `ORDERPHONE`, `PRODUCTLISTJSON`) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
  }

  public final HistoryOrder newInstance() {
    // Blank model that DBFlow fills through loadFromCursor.
    return new HistoryOrder();
  }
}
