// Stand-in for the xUtils 2 library (com.lidroid.xutils), written for this project from its callers.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on the table of one entity class for DbUtils.findAll/findFirst. Conditions are joined in
 * the order given (AND binds before OR, as in SQL); every value is a "?" parameter.
 */
public class Selector<T> {
    private final Class<T> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private String orderBy = "";
    private int limit;

    private Selector(Class<T> entityType) {
        this.entityType = entityType;
    }

    public static <T> Selector<T> from(Class<T> entityType) {
        return new Selector<>(entityType);
    }

    /** op is an SQL operator such as "=" or "like". */
    public Selector<T> where(String column, String op, Object value) {
        return condition(" WHERE ", column, op, value);
    }

    public Selector<T> and(String column, String op, Object value) {
        return condition(" AND ", column, op, value);
    }

    public Selector<T> or(String column, String op, Object value) {
        return condition(" OR ", column, op, value);
    }

    public Selector<T> orderBy(String column, boolean desc) {
        orderBy = " ORDER BY " + quote(column) + (desc ? " DESC" : "");
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    private Selector<T> condition(String join, String column, String op, Object value) {
        where.append(join).append(quote(column)).append(' ').append(op).append(" ?");
        args.add(value);
        return this;
    }

    /** A table or column name as an SQL identifier; DbUtils uses it too. */
    public static String quote(String name) {
        return '"' + name + '"';
    }

    public Class<T> getEntityType() {
        return entityType;
    }

    /** The values of the "?" parameters, in order. */
    public List<Object> getArgs() {
        return args;
    }

    /** The WHERE, ORDER BY and LIMIT clauses, to follow "SELECT * FROM table". */
    @Override
    public String toString() {
        return where + orderBy + (limit > 0 ? " LIMIT " + limit : "");
    }
}
