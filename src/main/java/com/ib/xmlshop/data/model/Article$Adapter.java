/*
 * Maps Article objects to and from the Articles SQLite table for DBFlow. bindToStatement fills a
 * precompiled insert whose placeholders follow getInsertStatementQuery, and the two ContentValues
 * binders write the same ten columns by name. loadFromCursor goes the other way and skips any
 * column missing from the cursor. Rows are keyed by guid, not id, so exists, getPrimaryModelWhere
 * and the table definition all match on guid. pubDate passes through the type converter registered
 * for Date in both directions, and its stored values are Longs.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

public final class Article$Adapter extends ModelAdapter<Article> {
  public final Class<Article> getModelClass() {
    return Article.class;
  }

  /**
   * Positions 1 to 10 must follow the column order in getInsertStatementQuery. A null field binds
   * SQL NULL instead of being skipped, so every placeholder is filled.
   */
  public final void bindToStatement(SQLiteStatement statement, Article model) {
    if(model.id != null) statement.bindLong(1, model.id); else statement.bindNull(1);
    if(model.guid != null) statement.bindLong(2, model.guid); else statement.bindNull(2);
    if(model.title != null) statement.bindString(3, model.title); else statement.bindNull(3);
    if(model.description != null) statement.bindString(4, model.description); else statement.bindNull(4);
    if(model.content != null) statement.bindString(5, model.content); else statement.bindNull(5);
    if(model.image != null) statement.bindString(6, model.image); else statement.bindNull(6);
    if(model.url != null) statement.bindString(7, model.url); else statement.bindNull(7);
    if(model.linkedType != null) statement.bindString(8, model.linkedType); else statement.bindNull(8);
    if(model.linked != null) statement.bindString(9, model.linked); else statement.bindNull(9);
    // Asks DBFlow's Date converter for the stored form and casts it to Long, to match the INTEGER
    // type of the pubdate column. A null result binds NULL.
    Long pubDateValue = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.pubDate);
    if(pubDateValue != null) statement.bindLong(10, pubDateValue); else statement.bindNull(10);
  }

  /**
   * Writes every column by its lowercase name, nulls included, so a null field becomes an explicit
   * NULL entry rather than a missing key.
   */
  public final void bindToContentValues(ContentValues contentValues, Article model) {
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.guid != null) contentValues.put("guid", model.guid);
    else contentValues.putNull("guid");
    if(model.title != null) contentValues.put("title", model.title);
    else contentValues.putNull("title");
    if(model.description != null) contentValues.put("description", model.description);
    else contentValues.putNull("description");
    if(model.content != null) contentValues.put("content", model.content);
    else contentValues.putNull("content");
    if(model.image != null) contentValues.put("image", model.image);
    else contentValues.putNull("image");
    if(model.url != null) contentValues.put("url", model.url);
    else contentValues.putNull("url");
    if(model.linkedType != null) contentValues.put("linked_type", model.linkedType);
    else contentValues.putNull("linked_type");
    if(model.linked != null) contentValues.put("linked", model.linked);
    else contentValues.putNull("linked");
    Long pubDateValue = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.pubDate);
    if(pubDateValue != null) contentValues.put("pubdate", pubDateValue);
    else contentValues.putNull("pubdate");
  }

  /**
   * Writes the same ten columns as bindToContentValues, including id. Here id is a plain column
   * rather than an auto-increment key, so it must be supplied on insert.
   */
  public final void bindToInsertValues(ContentValues contentValues, Article model) {
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.guid != null) contentValues.put("guid", model.guid);
    else contentValues.putNull("guid");
    if(model.title != null) contentValues.put("title", model.title);
    else contentValues.putNull("title");
    if(model.description != null) contentValues.put("description", model.description);
    else contentValues.putNull("description");
    if(model.content != null) contentValues.put("content", model.content);
    else contentValues.putNull("content");
    if(model.image != null) contentValues.put("image", model.image);
    else contentValues.putNull("image");
    if(model.url != null) contentValues.put("url", model.url);
    else contentValues.putNull("url");
    if(model.linkedType != null) contentValues.put("linked_type", model.linkedType);
    else contentValues.putNull("linked_type");
    if(model.linked != null) contentValues.put("linked", model.linked);
    else contentValues.putNull("linked");
    Long pubDateValue = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.pubDate);
    if(pubDateValue != null) contentValues.put("pubdate", pubDateValue);
    else contentValues.putNull("pubdate");
  }

  /**
   * Runs a SELECT on the table with the guid condition, so each call costs one query. Any row with
   * the same guid makes it return true.
   */
  public final boolean exists(Article model) {
    return new Select().from(Article.class).where(this.getPrimaryModelWhere(model)).hasData();
  }

  /**
   * Each column is looked up by name and applied only if it is present (index not -1), so a
   * partial projection leaves the model's other fields untouched. A SQL NULL sets the field to
   * null.
   */
  public final void loadFromCursor(Cursor cursor, Article model) {
    int index_ID = cursor.getColumnIndex("id");
    if(index_ID != -1) {
      if(cursor.isNull(index_ID)) model.id = null;
      else model.id = Long.valueOf(cursor.getLong(index_ID));
    }

    int index_GUID = cursor.getColumnIndex("guid");
    if(index_GUID != -1) {
      if(cursor.isNull(index_GUID)) model.guid = null;
      else model.guid = Long.valueOf(cursor.getLong(index_GUID));
    }

    int index_TITLE = cursor.getColumnIndex("title");
    if(index_TITLE != -1) {
      if(cursor.isNull(index_TITLE)) model.title = null;
      else model.title = cursor.getString(index_TITLE);
    }

    int index_DESCRIPTION = cursor.getColumnIndex("description");
    if(index_DESCRIPTION != -1) {
      if(cursor.isNull(index_DESCRIPTION)) model.description = null;
      else model.description = cursor.getString(index_DESCRIPTION);
    }

    int index_CONTENT = cursor.getColumnIndex("content");
    if(index_CONTENT != -1) {
      if(cursor.isNull(index_CONTENT)) model.content = null;
      else model.content = cursor.getString(index_CONTENT);
    }

    int index_IMAGE = cursor.getColumnIndex("image");
    if(index_IMAGE != -1) {
      if(cursor.isNull(index_IMAGE)) model.image = null;
      else model.image = cursor.getString(index_IMAGE);
    }

    int index_URL = cursor.getColumnIndex("url");
    if(index_URL != -1) {
      if(cursor.isNull(index_URL)) model.url = null;
      else model.url = cursor.getString(index_URL);
    }

    int index_LINKED_TYPE = cursor.getColumnIndex("linked_type");
    if(index_LINKED_TYPE != -1) {
      if(cursor.isNull(index_LINKED_TYPE)) model.linkedType = null;
      else model.linkedType = cursor.getString(index_LINKED_TYPE);
    }

    int index_LINKED = cursor.getColumnIndex("linked");
    if(index_LINKED != -1) {
      if(cursor.isNull(index_LINKED)) model.linked = null;
      else model.linked = cursor.getString(index_LINKED);
    }

    int index_PUBDATE = cursor.getColumnIndex("pubdate");
    if(index_PUBDATE != -1) {
      if(cursor.isNull(index_PUBDATE)) model.pubDate = null;
      else {
        // Converts the stored long back to a Date through the same converter used when binding, so
        // a value written by bindToStatement reads back as a Date.
        model.pubDate = (Date) FlowManager.getTypeConverterForClass(Date.class)
            .getModelValue(Long.valueOf(cursor.getLong(index_PUBDATE)));
      }
    }

  }

  /**
   * Builds the condition guid = model.guid, which exists uses to find the row.
   */
  public final ConditionQueryBuilder<Article> getPrimaryModelWhere(Article model) {
    return new ConditionQueryBuilder<>(Article.class, Condition.column(Article$Table.GUID).is(model.guid));
  }

  /**
   * Template form of the guid condition, with a ? placeholder in place of a concrete value.
   */
  public final ConditionQueryBuilder<Article> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(Article.class, Condition.column(Article$Table.GUID).is("?"));
  }

  public final Article newInstance() {
    return new Article();
  }

  /**
   * guid is the primary key, so saving two Articles with the same guid targets one row. id is
   * stored but carries no key constraint.
   */
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Articles`(`id` INTEGER, `guid` INTEGER, `title` TEXT, `description` TEXT, `content` TEXT, `image` TEXT, `url` TEXT, `linked_type` TEXT, `linked` TEXT, `pubdate` INTEGER, PRIMARY KEY(`guid`));";
  }

  public final String getTableName() {
    return "Articles";
  }

  /**
   * Column names here are uppercase, and SQLite matches them case-insensitively against the
   * lowercase names in getCreationQuery. The ten placeholders line up with bindToStatement
   * positions 1 to 10.
   */
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `Articles` (`ID`, `GUID`, `TITLE`, `DESCRIPTION`, `CONTENT`, `IMAGE`, `URL`, `LINKED_TYPE`, `LINKED`, `PUBDATE`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }
}
