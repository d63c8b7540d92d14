// Stand-in for DBFlow 2.x's Where, which no registry serves: the conditions, ordering and limits
// of a SELECT, and the methods that run it on the database (a Cursor, models loaded by the
// table's adapter, a count).
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<ModelClass> {
    private final From<ModelClass> from;
    private final StringBuilder conditions = new StringBuilder();
    private final StringBuilder orderBy = new StringBuilder();
    private Object limit;
    private Object offset;

    Where(From<ModelClass> from) {
        this.from = from;
    }

    public Where<ModelClass> and(Condition condition) {
        return and(condition.getQuery());
    }

    public Where<ModelClass> or(Condition condition) {
        return append(" OR ", condition.getQuery());
    }

    Where<ModelClass> and(String condition) {
        return append(" AND ", condition);
    }

    private Where<ModelClass> append(String separator, String condition) {
        if (condition.isEmpty()) return this;
        if (conditions.length() > 0) conditions.append(separator);
        conditions.append(condition);
        return this;
    }

    public Where<ModelClass> orderBy(boolean ascending, String column) {
        return orderBy(Condition.quote(column) + (ascending ? " ASC" : " DESC"));
    }

    /** An ORDER BY term as written, e.g. "sorting" or "price DESC". */
    public Where<ModelClass> orderBy(String orderBy) {
        if (this.orderBy.length() > 0) this.orderBy.append(", ");
        this.orderBy.append(orderBy);
        return this;
    }

    public Where<ModelClass> limit(Object limit) {
        this.limit = limit;
        return this;
    }

    public Where<ModelClass> offset(Object offset) {
        this.offset = offset;
        return this;
    }

    public String getQuery() {
        StringBuilder sb = new StringBuilder(from.getQuery());
        if (conditions.length() > 0) sb.append(" WHERE ").append(conditions);
        if (orderBy.length() > 0) sb.append(" ORDER BY ").append(orderBy);
        if (limit != null || offset != null) sb.append(" LIMIT ").append(limit != null ? limit : -1);
        if (offset != null) sb.append(" OFFSET ").append(offset);
        return sb.toString();
    }

    /** The rows as a Cursor, which the caller closes. */
    public Cursor query() {
        return db().rawQuery(getQuery(), null);
    }

    public List<ModelClass> queryList() {
        ModelAdapter<ModelClass> adapter = FlowManager.getModelAdapter(from.getTable());
        List<ModelClass> list = new ArrayList<>();
        Cursor cursor = query();
        try {
            while (cursor.moveToNext()) {
                ModelClass model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first row, or null when none matches. */
    public ModelClass querySingle() {
        if (limit == null) limit = 1;
        List<ModelClass> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The selected COUNT, or the number of rows the query gives. */
    public long count() {
        String query = from.getSelect().isCount() ? getQuery() : "SELECT COUNT(*) FROM (" + getQuery() + ")";
        return DatabaseUtils.longForQuery(db(), query, null);
    }

    public boolean hasData() {
        return DatabaseUtils.longForQuery(db(), "SELECT EXISTS(" + getQuery() + ")", null) != 0;
    }

    private SQLiteDatabase db() {
        return FlowManager.getDatabaseForTable(from.getTable()).getWritableDatabase();
    }
}
