// Stand-in for xUtils 2's Selector: a query on one @Table class, with AND-ed conditions, an
// optional ORDER BY and LIMIT; run by DbUtils.findAll / findFirst.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy = "";
	private int limit = -1;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		return and(columnName, op, value);
	}

	public Selector and(String columnName, String op, Object value) {
		where = where == null ? WhereBuilder.b(columnName, op, value) : where.and(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = WhereBuilder.quote(columnName) + (desc ? " DESC" : " ASC");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** What follows "SELECT * FROM table": " WHERE ... ORDER BY ... LIMIT ?", each part if set. */
	public String getTail() {
		return (where == null ? "" : " WHERE " + where.getSql())
				+ (orderBy.isEmpty() ? "" : " ORDER BY " + orderBy)
				+ (limit < 0 ? "" : " LIMIT ?");
	}

	/** The values for the "?" of getTail(), in order. */
	public Object[] getArgs() {
		List<Object> args = new ArrayList<Object>();
		if (where != null) {
			args.addAll(Arrays.asList(where.getArgs()));
		}
		if (limit >= 0) {
			args.add(limit);
		}
		return args.toArray();
	}
}
