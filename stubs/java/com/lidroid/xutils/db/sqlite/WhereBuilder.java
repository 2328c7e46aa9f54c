// Stand-in for xUtils 2's WhereBuilder: "col op ?" conditions joined by AND, values kept apart as
// bound parameters; a null value with "=" becomes "col IS NULL" ("!=" / "<>": IS NOT NULL).
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(" AND ");
		}
		sql.append(quote(columnName));
		if (value != null) {
			sql.append(' ').append(op).append(" ?");
			args.add(value);
		} else if ("=".equals(op.trim())) {
			sql.append(" IS NULL");
		} else if ("!=".equals(op.trim()) || "<>".equals(op.trim())) {
			sql.append(" IS NOT NULL");
		} else {
			sql.append(' ').append(op).append(" NULL");
		}
		return this;
	}

	/** The condition, without "WHERE". */
	public String getSql() {
		return sql.toString();
	}

	/** The values for the "?" of getSql(), in order. */
	public Object[] getArgs() {
		return args.toArray();
	}

	/** An SQL identifier in double quotes (column names may hold spaces). */
	public static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
