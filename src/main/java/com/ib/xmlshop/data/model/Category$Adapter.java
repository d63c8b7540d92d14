/*
 * Converts Category to and from SQLite rows for DBFlow: it binds fields to the insert statement or
 * ContentValues, reads them back from a cursor, and builds the id-based where clauses. The id is
 * supplied by the caller and written on insert, so there is no auto-increment write-back. exists
 * therefore queries the table instead of trusting the id.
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
 * Maps Category to the Category table, keyed by the shop's category id (not autoincrement, so
 * CategoriesService can add its "Другие товары" rows with id + 10000). Field parentId is stored in
 * column parent_id.
 */
public final class Category$Adapter extends ModelAdapter<Category> {
  /**
   * Lets DBFlow pair this adapter with its model class.
   */
  public final Class<Category> getModelClass() {
    return Category.class;
  }

  /**
   * Indexes follow the column order in getInsertStatementQuery.
   */
  public final void bindToStatement(SQLiteStatement statement, Category model) {
    // The id is bound at index 1 because the table does not generate it; a null id is bound as
    // NULL.
    if(model.id != null) statement.bindLong(1, model.id); else statement.bindNull(1);
    // parentId goes to column parent_id; NULL marks a root category.
    if(model.parentId != null) statement.bindLong(2, model.parentId); else statement.bindNull(2);
    if(model.name != null) statement.bindString(3, model.name); else statement.bindNull(3);
    // level is a primitive int and has no null case; a category never given a level stores 0.
    statement.bindLong(4, model.level);
    // sorting is an Integer and so may be NULL.
    if(model.sorting != null) statement.bindLong(5, model.sorting); else statement.bindNull(5);
  }

  public final void bindToContentValues(ContentValues contentValues, Category model) {
    // Both value methods put id, since the key has to be written by the caller on insert as well
    // as update.
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.parentId != null) contentValues.put("parent_id", model.parentId);
    else contentValues.putNull("parent_id");
    if(model.name != null) contentValues.put("name", model.name);
    else contentValues.putNull("name");
    // The int is boxed because ContentValues takes object values.
    contentValues.put("level", Integer.valueOf(model.level));
    if(model.sorting != null) contentValues.put("sorting", model.sorting);
    else contentValues.putNull("sorting");
  }

  public final void bindToInsertValues(ContentValues contentValues, Category model) {
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.parentId != null) contentValues.put("parent_id", model.parentId);
    else contentValues.putNull("parent_id");
    if(model.name != null) contentValues.put("name", model.name);
    else contentValues.putNull("name");
    contentValues.put("level", Integer.valueOf(model.level));
    if(model.sorting != null) contentValues.put("sorting", model.sorting);
    else contentValues.putNull("sorting");
  }

  public final boolean exists(Category model) {
    // Runs a SELECT on the id, because an id set by the caller does not show whether the row is
    // already stored.
    return new Select().from(Category.class).where(this.getPrimaryModelWhere(model)).hasData();
  }

  /**
   * Columns missing from the cursor leave their field unchanged.
   */
  public final void loadFromCursor(Cursor cursor, Category model) {
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      if(cursor.isNull(index_id)) model.id = null;
      else model.id = Long.valueOf(cursor.getLong(index_id));
    }

    int index_parentId = cursor.getColumnIndex("parent_id");
    if(index_parentId != -1) {
      if(cursor.isNull(index_parentId)) model.parentId = null;
      else model.parentId = Long.valueOf(cursor.getLong(index_parentId));
    }

    int index_name = cursor.getColumnIndex("name");
    if(index_name != -1) {
      if(cursor.isNull(index_name)) model.name = null;
      else model.name = cursor.getString(index_name);
    }

    int index_level = cursor.getColumnIndex("level");
    if(index_level != -1) {
      // No null branch, because the int field cannot hold null.
      model.level = cursor.getInt(index_level);
    }

    int index_sorting = cursor.getColumnIndex("sorting");
    if(index_sorting != -1) {
      if(cursor.isNull(index_sorting)) model.sorting = null;
      else model.sorting = Integer.valueOf(cursor.getInt(index_sorting));
    }
  }

  public final ConditionQueryBuilder<Category> getPrimaryModelWhere(Category model) {
    // Matches the single row whose id equals the model's.
    return new ConditionQueryBuilder<>(Category.class, Condition.column(Category$Table.ID).is(model.id));
  }

  public final ConditionQueryBuilder<Category> createPrimaryModelWhere() {
    // The "?" is a placeholder for the id, bound later when the clause is compiled.
    return new ConditionQueryBuilder<>(Category.class, Condition.column(Category$Table.ID).is("?"));
  }

  public final String getCreationQuery() {
    // id is the primary key without AUTOINCREMENT, so inserting an id that is already stored fails
    // on the key.
    return "CREATE TABLE IF NOT EXISTS `Category`(`id` INTEGER, `parent_id` INTEGER, `name` TEXT, `level` INTEGER, `sorting` INTEGER, PRIMARY KEY(`id`));";
  }

  public final String getTableName() {
    return "Category";
  }

  protected final String getInsertStatementQuery() {
    // Unlike the auto-increment tables, the insert lists ID first, matching index 1 in
    // bindToStatement.
    return "INSERT INTO `Category` (`ID`, `PARENT_ID`, `NAME`, `LEVEL`, `SORTING`) VALUES (?, ?, ?, ?, ?)";
  }

  /**
   * Blank model that DBFlow fills through loadFromCursor.
   */
  public final Category newInstance() {
    return new Category();
  }
}
