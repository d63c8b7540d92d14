// Stand-in for DBFlow 2.x's Join, which no registry serves: one JOIN of a From, with its alias
// and ON conditions; on(...) goes back to the From.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;

public class Join<ModelClass> {

    /**
     * Only INNER is defined in this stub, unlike DBFlow's JoinType, which also offers LEFT and
     * CROSS joins.
     */
    public enum JoinType {
        INNER("INNER JOIN");

        final String keyword;

        JoinType(String keyword) {
            this.keyword = keyword;
        }
    }

    private final From<ModelClass> from;
    private final Class<?> table;
    private final JoinType type;
    private String alias;
    private Condition[] on = new Condition[0];

    Join(From<ModelClass> from, Class<?> table, JoinType type) {
        this.from = from;
        this.table = table;
        this.type = type;
    }

    public Join<ModelClass> as(String alias) {
        this.alias = alias;
        return this;
    }

    public From<ModelClass> on(Condition... conditions) {
        this.on = conditions;
        return from;
    }

    String getQuery() {
        StringBuilder sb = new StringBuilder(" ").append(type.keyword).append(" `")
                .append(FlowManager.getModelAdapter(table).getTableName()).append('`');
        if (alias != null) sb.append(" AS `").append(alias).append('`');
        for (int i = 0; i < on.length; i++) sb.append(i == 0 ? " ON " : " AND ").append(on[i].getQuery());
        return sb.toString();
    }
}
