// Stand-in for DBFlow 2.x's Condition, which no registry serves: one "column operator value" term
// of a WHERE or ON clause. Values become SQL literals: strings quoted (' doubled), Boolean 1/0,
// Date epoch ms, enums by name, a ColumnAlias as a column, "?" kept as a placeholder.
package com.raizlabs.android.dbflow.sql.builder;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ColumnAlias;

import java.util.Date;

public class Condition {
    private final String column;
    private String operation = "";
    private Object value;
    private boolean hasValue;

    private Condition(String column) {
        this.column = column;
    }

    /** A column name; "T.name" is quoted part by part. */
    public static Condition column(String columnName) {
        return new Condition(quote(columnName));
    }

    public static Condition column(ColumnAlias alias) {
        return new Condition(alias.getQuery());
    }

    public Condition is(Object value) {
        return operation("=", value);
    }

    public Condition eq(Object value) {
        return is(value);
    }

    public Condition isNot(Object value) {
        return operation("!=", value);
    }

    public Condition like(String pattern) {
        return operation(" LIKE ", pattern);
    }

    public Condition greaterThan(Object value) {
        return operation(">", value);
    }

    public Condition isNull() {
        operation = " IS NULL";
        hasValue = false;
        return this;
    }

    public Condition isNotNull() {
        operation = " IS NOT NULL";
        hasValue = false;
        return this;
    }

    private Condition operation(String operation, Object value) {
        this.operation = operation;
        this.value = value;
        this.hasValue = true;
        return this;
    }

    public String getQuery() {
        if (hasValue && value == null) {
            if ("=".equals(operation)) return column + " IS NULL";
            if ("!=".equals(operation)) return column + " IS NOT NULL";
        }
        return column + operation + (hasValue ? literal(value) : "");
    }

    /** Backtick-quotes a name, each part of a dotted one; "*" and quoted parts stay. */
    public static String quote(String name) {
        StringBuilder sb = new StringBuilder();
        for (String part : name.split("\\.", -1)) {
            if (sb.length() > 0) sb.append('.');
            sb.append(part.equals("*") || part.startsWith("`") ? part : "`" + part + "`");
        }
        return sb.toString();
    }

    /** A value as an SQL literal. */
    @SuppressWarnings("unchecked")
    public static String literal(Object value) {
        if (value == null) return "NULL";
        if ("?".equals(value)) return "?";
        if (value instanceof ColumnAlias) return ((ColumnAlias) value).getQuery();
        if (value instanceof Boolean) return ((Boolean) value) ? "1" : "0";
        if (value instanceof Number) return value.toString();
        if (value instanceof Date) {
            return String.valueOf(FlowManager.getTypeConverterForClass(Date.class).getDBValue(value));
        }
        if (value instanceof Enum) value = ((Enum<?>) value).name();
        return "'" + value.toString().replace("'", "''") + "'";
    }
}
