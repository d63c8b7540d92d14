// Stand-in for DBFlow 2.x's Select, which no registry serves: the start of a SELECT query
// (columns, DISTINCT, COUNT), followed by from(Class).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.builder.Condition;

public class Select {
    private final String[] columns;
    private boolean distinct;
    private boolean count;

    /** No column selects all of them. */
    public Select(String... columns) {
        this.columns = columns;
    }

    public Select distinct() {
        distinct = true;
        return this;
    }

    /** Selects COUNT of the rows (or of the distinct values of the columns). */
    public Select count() {
        count = true;
        return this;
    }

    public <ModelClass> From<ModelClass> from(Class<ModelClass> table) {
        return new From<>(this, table);
    }

    boolean isCount() {
        return count;
    }

    String getQuery() {
        StringBuilder cols = new StringBuilder();
        for (String column : columns) {
            if (cols.length() > 0) cols.append(", ");
            cols.append(Condition.quote(column));
        }
        String list = (distinct ? "DISTINCT " : "") + (cols.length() == 0 ? "*" : cols);
        return "SELECT " + (count ? "COUNT(" + list + ")" : list);
    }
}
