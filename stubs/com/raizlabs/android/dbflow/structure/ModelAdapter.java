// Stand-in for DBFlow 2.x's ModelAdapter, which no registry serves: the per-table mapping that
// each committed model$Adapter class implements (columns, binding, cursor loading, primary key).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;

public abstract class ModelAdapter<ModelClass> {

    public abstract Class<ModelClass> getModelClass();

    public abstract String getTableName();

    public abstract ModelClass newInstance();

    public abstract String getCreationQuery();

    /** All columns, the primary key included: used for updates. */
    public abstract void bindToContentValues(ContentValues contentValues, ModelClass model);

    /** The columns an insert writes (an autoincrement id left out). */
    public abstract void bindToInsertValues(ContentValues contentValues, ModelClass model);

    public abstract void loadFromCursor(Cursor cursor, ModelClass model);

    public abstract ConditionQueryBuilder<ModelClass> getPrimaryModelWhere(ModelClass model);

    /** Binds the placeholders of getInsertStatementQuery(), from index 1. */
    public void bindToStatement(SQLiteStatement statement, ModelClass model) {
    }

    protected String getInsertStatementQuery() {
        return null;
    }

    /** Whether a row with the model's primary key is stored. */
    public boolean exists(ModelClass model) {
        return new Select().from(getModelClass()).where(getPrimaryModelWhere(model)).hasData();
    }

    /** The primary key condition with "?" for the value. */
    public ConditionQueryBuilder<ModelClass> createPrimaryModelWhere() {
        return null;
    }

    /** Null when the table has no autoincrement column. */
    public String getAutoIncrementingColumnName() {
        return null;
    }

    public long getAutoIncrementingId(ModelClass model) {
        return 0;
    }

    public void updateAutoIncrement(ModelClass model, long id) {
    }

    public boolean hasCachingId() {
        return false;
    }

    public Object getCachingId(ModelClass model) {
        return null;
    }

    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        return null;
    }

    public String getCachingColumnName() {
        return null;
    }
}
