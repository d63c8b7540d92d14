/*
 * Maps Slider objects to and from the SQLite table Slider for DBFlow, in the same way as the
 * Payment adapter. Inserts bind slideImg, slideType and slideLink while SQLite assigns the id,
 * which updateAutoIncrement then stores on the model. loadFromCursor fills only the columns a
 * query returned, and exists and the where builders identify rows by id. The adapter reads and
 * sets Slider's package-private fields directly.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class Slider$Adapter extends ModelAdapter<Slider> {
  /**
   * Creates an instance of adapter for {@link Slider}
   *
   */
  public Slider$Adapter() {
  }

  @Override
  public final Class<Slider> getModelClass() {
    return Slider.class;
  }

  @Override
  public final String getTableName() {
    return Slider$Table.TABLE_NAME;
  }

  @Override
  public final Slider newInstance() {
    return new Slider();
  }

  /**
   * Placeholder positions 1 to 3 must stay in the column order of getInsertStatementQuery. The id
   * has no placeholder, and a null field is bound as SQL NULL.
   */
  @Override
  public final void bindToStatement( SQLiteStatement statement,
                                     Slider model) {
    if (model.slideImg != null) {
      statement.bindString(1, model.slideImg);
    }
    else {
      statement.bindNull(1);
    }
    if (model.slideType != null) {
      statement.bindString(2, model.slideType);
    }
    else {
      statement.bindNull(2);
    }
    if (model.slideLink != null) {
      statement.bindString(3, model.slideLink);
    }
    else {
      statement.bindNull(3);
    }
  }

  /**
   * Unlike bindToInsertValues, this also writes the id, and a model without one gets an explicit
   * NULL in that column.
   */
  @Override
  public final void bindToContentValues( ContentValues contentValues,
                                         Slider model) {
    if (model.id != null) {
      contentValues.put(Slider$Table.ID, model.id);
    }
    else {
      contentValues.putNull(Slider$Table.ID);
    }
    if (model.slideImg != null) {
      contentValues.put(Slider$Table.SLIDEIMG, model.slideImg);
    }
    else {
      contentValues.putNull(Slider$Table.SLIDEIMG);
    }
    if (model.slideType != null) {
      contentValues.put(Slider$Table.SLIDETYPE, model.slideType);
    }
    else {
      contentValues.putNull(Slider$Table.SLIDETYPE);
    }
    if (model.slideLink != null) {
      contentValues.put(Slider$Table.SLIDELINK, model.slideLink);
    }
    else {
      contentValues.putNull(Slider$Table.SLIDELINK);
    }
  }

  @Override
  public final void bindToInsertValues( ContentValues contentValues,
                                        Slider model) {
    if (model.slideImg != null) {
      contentValues.put(Slider$Table.SLIDEIMG, model.slideImg);
    }
    else {
      contentValues.putNull(Slider$Table.SLIDEIMG);
    }
    if (model.slideType != null) {
      contentValues.put(Slider$Table.SLIDETYPE, model.slideType);
    }
    else {
      contentValues.putNull(Slider$Table.SLIDETYPE);
    }
    if (model.slideLink != null) {
      contentValues.put(Slider$Table.SLIDELINK, model.slideLink);
    }
    else {
      contentValues.putNull(Slider$Table.SLIDELINK);
    }
  }

  /**
   * Only a positive id counts as stored, so a Slider that was never inserted, and so has a null
   * id, reports false.
   */
  @Override
  public boolean exists( Slider model) {
    return model.id != null && model.id > 0;
  }

  /**
   * Each column is looked up by name, and getColumnIndex gives -1 when the query did not select
   * it; that field then keeps its current value rather than becoming null.
   */
  @Override
  public final void loadFromCursor( Cursor cursor,
                                    Slider model) {
    int index_id = cursor.getColumnIndex(Slider$Table.ID);
    if (index_id != -1) {
      if (cursor.isNull(index_id)) {
        model.id = null;
      }
      else {
        model.id = cursor.getLong(index_id);
      }
    }
    int index_slideImg = cursor.getColumnIndex(Slider$Table.SLIDEIMG);
    if (index_slideImg != -1) {
      if (cursor.isNull(index_slideImg)) {
        model.slideImg = null;
      }
      else {
        model.slideImg = cursor.getString(index_slideImg);
      }
    }
    int index_slideType = cursor.getColumnIndex(Slider$Table.SLIDETYPE);
    if (index_slideType != -1) {
      if (cursor.isNull(index_slideType)) {
        model.slideType = null;
      }
      else {
        model.slideType = cursor.getString(index_slideType);
      }
    }
    int index_slideLink = cursor.getColumnIndex(Slider$Table.SLIDELINK);
    if (index_slideLink != -1) {
      if (cursor.isNull(index_slideLink)) {
        model.slideLink = null;
      }
      else {
        model.slideLink = cursor.getString(index_slideLink);
      }
    }
  }

  /**
   * Receives the id SQLite generated for the inserted row, so getPrimaryModelWhere can match the
   * model afterwards.
   */
  @Override
  public void updateAutoIncrement(Slider model, long id) {
    model.id = id;
  }

  /**
   * Auto-unboxing means a model whose id is still null throws NullPointerException here.
   */
  @Override
  public long getAutoIncrementingId( Slider model) {
    return model.id;
  }

  @Override
  public String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ConditionQueryBuilder<Slider> getPrimaryModelWhere(
      Slider model) {
    ConditionQueryBuilder<Slider> queryBuilder =
        new ConditionQueryBuilder<>(
        Slider.class,
        ( Condition.column(Slider$Table.ID)
        .is(model.id)));
    return  queryBuilder;
  }

  /**
   * Builds the same condition as getPrimaryModelWhere, but with "?" as the value instead of a
   * particular model's id.
   */
  @Override
  public final ConditionQueryBuilder<Slider> createPrimaryModelWhere( ) {
    ConditionQueryBuilder<Slider> queryBuilder =
        new ConditionQueryBuilder<>(
        Slider.class,
        ( Condition.column(Slider$Table.ID)
        .is("?")));
    return  queryBuilder;
  }

  /**
   * IF NOT EXISTS makes repeated calls harmless once the table exists. The id column is the
   * autoincrementing key that the other methods rely on.
   */
  @Override
  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Slider`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
      + "`slideImg` TEXT, `slideType` TEXT, `slideLink` TEXT);";
  }

  @Override
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `Slider` (`SLIDEIMG`, `SLIDETYPE`, `SLIDELINK`) VALUES (?, ?, ?)";
  }
}
