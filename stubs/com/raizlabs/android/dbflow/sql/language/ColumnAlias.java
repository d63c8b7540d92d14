// Stand-in for DBFlow 2.x's ColumnAlias, which no registry serves: a column named with its table
// alias, as in `O`.`offerId`.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.builder.Condition;

public class ColumnAlias {
    private final String query;

    private ColumnAlias(String query) {
        this.query = query;
    }

    public static ColumnAlias columnWithTable(String tableAlias, String columnName) {
        return new ColumnAlias(Condition.quote(tableAlias) + "." + Condition.quote(columnName));
    }

    public String getQuery() {
        return query;
    }
}
