// Stand-in for DBFlow 2.x's From, which no registry serves: the FROM part of a SELECT (table,
// alias, joins). where(...) adds conditions; the ordering and query methods are also here for
// queries without conditions.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class From<ModelClass> {
    private final Select select;
    private final Class<ModelClass> table;
    private String alias;
    private final List<Join<ModelClass>> joins = new ArrayList<>();

    From(Select select, Class<ModelClass> table) {
        this.select = select;
        this.table = table;
    }

    public From<ModelClass> as(String alias) {
        this.alias = alias;
        return this;
    }

    public Join<ModelClass> join(Class<?> joinTable, Join.JoinType type) {
        Join<ModelClass> join = new Join<>(this, joinTable, type);
        joins.add(join);
        return join;
    }

    public Where<ModelClass> where(Condition... conditions) {
        Where<ModelClass> where = new Where<>(this);
        for (Condition condition : conditions) where.and(condition);
        return where;
    }

    public Where<ModelClass> where(ConditionQueryBuilder<?> conditions) {
        String query = conditions.getQuery();
        return new Where<>(this).and(query.isEmpty() ? query : "(" + query + ")");
    }

    public Where<ModelClass> orderBy(boolean ascending, String column) {
        return where().orderBy(ascending, column);
    }

    public Where<ModelClass> orderBy(String orderBy) {
        return where().orderBy(orderBy);
    }

    public Cursor query() {
        return where().query();
    }

    public List<ModelClass> queryList() {
        return where().queryList();
    }

    public ModelClass querySingle() {
        return where().querySingle();
    }

    Select getSelect() {
        return select;
    }

    Class<ModelClass> getTable() {
        return table;
    }

    String getQuery() {
        StringBuilder sb = new StringBuilder(select.getQuery()).append(" FROM `")
                .append(FlowManager.getModelAdapter(table).getTableName()).append('`');
        if (alias != null) sb.append(" AS `").append(alias).append('`');
        for (Join<ModelClass> join : joins) sb.append(join.getQuery());
        return sb.toString();
    }
}
