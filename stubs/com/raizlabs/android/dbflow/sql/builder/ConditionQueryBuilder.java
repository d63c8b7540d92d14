// Stand-in for DBFlow 2.x's ConditionQueryBuilder, which no registry serves: conditions on one
// table joined by AND (or OR), rendered as the text of a WHERE clause.
package com.raizlabs.android.dbflow.sql.builder;

public class ConditionQueryBuilder<ModelClass> {
    private final StringBuilder query = new StringBuilder();

    public ConditionQueryBuilder(Class<ModelClass> table, Condition... conditions) {
        for (Condition condition : conditions) and(condition);
    }

    public ConditionQueryBuilder<ModelClass> and(Condition condition) {
        return append(" AND ", condition);
    }

    public ConditionQueryBuilder<ModelClass> or(Condition condition) {
        return append(" OR ", condition);
    }

    private ConditionQueryBuilder<ModelClass> append(String separator, Condition condition) {
        if (query.length() > 0) query.append(separator);
        query.append(condition.getQuery());
        return this;
    }

    /** The conditions without the WHERE keyword; empty when there are none. */
    public String getQuery() {
        return query.toString();
    }
}
