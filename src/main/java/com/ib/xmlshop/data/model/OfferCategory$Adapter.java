/*
 * Moves OfferCategory objects between memory and the OfferCategory table for DBFlow. The three
 * bind methods write offerId and categoryId, loadFromCursor reads them back, and the two where
 * builders identify a row by both ids together. With no autoincrement column, the insert values
 * and the update values are the same pair, and exists has to ask the database.
 * getInsertStatementQuery, bindToStatement and getCreationQuery must keep the same two columns in
 * the same order.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps OfferCategory to a link table keyed by the pair of ids. It has no id column, so joined with
 * Offer the cursor's id is the offer's.
 */
public final class OfferCategory$Adapter extends ModelAdapter<OfferCategory> {
  public final Class<OfferCategory> getModelClass() {
    return OfferCategory.class;
  }

  /**
   * Indexes follow the column order in getInsertStatementQuery.
   */
  public final void bindToStatement(SQLiteStatement statement, OfferCategory model) {
    if(model.offerId != null) statement.bindString(1, model.offerId); else statement.bindNull(1);
    if(model.categoryId != null) statement.bindLong(2, model.categoryId); else statement.bindNull(2);
  }

  public final void bindToContentValues(ContentValues contentValues, OfferCategory model) {
    if(model.offerId != null) contentValues.put("offerId", model.offerId);
    else contentValues.putNull("offerId");
    if(model.categoryId != null) contentValues.put("categoryId", model.categoryId);
    else contentValues.putNull("categoryId");
  }

  /**
   * Same as bindToContentValues, because there is no generated key to leave out of an insert.
   */
  public final void bindToInsertValues(ContentValues contentValues, OfferCategory model) {
    if(model.offerId != null) contentValues.put("offerId", model.offerId);
    else contentValues.putNull("offerId");
    if(model.categoryId != null) contentValues.put("categoryId", model.categoryId);
    else contentValues.putNull("categoryId");
  }

  public final boolean exists(OfferCategory model) {
    // Runs a select on both ids, so a row for the same offer in another category does not count.
    // For example, with offer A and category 5 stored, a model holding A and 7 gives false.
    return new Select().from(OfferCategory.class).where(this.getPrimaryModelWhere(model)).hasData();
  }

  /**
   * Columns missing from the cursor leave their field unchanged.
   */
  public final void loadFromCursor(Cursor cursor, OfferCategory model) {
    int index_offerId = cursor.getColumnIndex("offerId");
    if(index_offerId != -1) {
      if(cursor.isNull(index_offerId)) model.offerId = null;
      else model.offerId = cursor.getString(index_offerId);
    }

    int index_categoryId = cursor.getColumnIndex("categoryId");
    if(index_categoryId != -1) {
      if(cursor.isNull(index_categoryId)) model.categoryId = null;
      else model.categoryId = Long.valueOf(cursor.getLong(index_categoryId));
    }
  }

  public final ConditionQueryBuilder<OfferCategory> getPrimaryModelWhere(OfferCategory model) {
    return new ConditionQueryBuilder<>(OfferCategory.class, Condition.column(OfferCategory$Table.OFFERID).is(model.offerId), Condition.column(OfferCategory$Table.CATEGORYID).is(model.categoryId));
  }

  public final ConditionQueryBuilder<OfferCategory> createPrimaryModelWhere() {
    // The placeholders are bound later in the order offerId, then categoryId.
    return new ConditionQueryBuilder<>(OfferCategory.class, Condition.column(OfferCategory$Table.OFFERID).is("?"), Condition.column(OfferCategory$Table.CATEGORYID).is("?"));
  }

  public final String getCreationQuery() {
    // Because the pair is the primary key, storing the same offer and category twice breaks the
    // constraint instead of adding a second row.
    return "CREATE TABLE IF NOT EXISTS `OfferCategory`(`offerId` TEXT, `categoryId` INTEGER, PRIMARY KEY(`offerId`, `categoryId`));";
  }

  public final String getTableName() {
    return "OfferCategory";
  }

  protected final String getInsertStatementQuery() {
    // The upper-case names still match the lower-case columns, since SQLite compares identifiers
    // without regard to case.
    return "INSERT INTO `OfferCategory` (`OFFERID`, `CATEGORYID`) VALUES (?, ?)";
  }

  public final OfferCategory newInstance() {
    return new OfferCategory();
  }
}
