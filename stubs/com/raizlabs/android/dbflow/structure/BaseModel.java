// Stand-in for DBFlow 2.x's BaseModel, which no registry serves: a model saves, inserts, updates
// and deletes its own row through its X$Adapter. It has no fields, so Gson sees only the model's.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

public abstract class BaseModel {

    /** Updates the stored row when the adapter says it exists (inserting if none was touched), else inserts. */
    public void save() {
        if (!exists() || updateRows() == 0) insert();
    }

    /** Inserts the row, then stores the generated id when the table has an autoincrement column. */
    public void insert() {
        ModelAdapter<BaseModel> adapter = adapter();
        ContentValues values = new ContentValues();
        adapter.bindToInsertValues(values, this);
        long id = db().insert(adapter.getTableName(), null, values);
        if (id != -1 && adapter.getAutoIncrementingColumnName() != null) {
            adapter.updateAutoIncrement(this, id);
        }
    }

    public void update() {
        updateRows();
    }

    public void delete() {
        ModelAdapter<BaseModel> adapter = adapter();
        db().delete(adapter.getTableName(), adapter.getPrimaryModelWhere(this).getQuery(), null);
    }

    public boolean exists() {
        return adapter().exists(this);
    }

    private int updateRows() {
        ModelAdapter<BaseModel> adapter = adapter();
        ContentValues values = new ContentValues();
        adapter.bindToContentValues(values, this);
        return db().update(adapter.getTableName(), values, adapter.getPrimaryModelWhere(this).getQuery(), null);
    }

    private SQLiteDatabase db() {
        return FlowManager.getDatabaseForTable(getClass()).getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}
