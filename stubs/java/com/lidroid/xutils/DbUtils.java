// Stand-in for xUtils 2's DbUtils: a small ORM over one SQLite file. A @Table class maps to a
// table; every non-static field not marked @Transient is a column, named by @Column or the field
// name; the id is the @Id field, else a field named id (an int/long id without @Id is
// autoincrement). Values always go to SQL as typed bound parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** Opens dbDir/dbName as it is (creating the dir); version and listener are not used. */
	public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion,
			DbUpgradeListener listener) {
		// Unlike xUtils, which compares dbVersion with the version stored in the file and on a
		// change calls the listener's onUpgrade, or drops every table when no listener is given,
		// this stub never reads or writes the file's version.
		File dir = new File(dbDir);
		dir.mkdirs();
		return new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null));
	}

	/** A new mutable list; null when the table does not exist. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return query(Selector.from(entityType), false);
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, false);
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, true);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		return findFirst(Selector.from(entityType).where(columnName(idField(entityType)), "=", idValue));
	}

	/** Inserts the object, creating its table if missing; an autoincrement id gets the new row id. */
	public void save(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		List<Field> fields = columns(type);
		Field id = findIdField(fields);
		// Here an @Id field is never autoincrement and an int or long field named id without @Id
		// always is; xUtils instead treats any int or long id as autoincrement unless it carries
		// @NoAutoIncrement.
		boolean auto = id != null && !id.isAnnotationPresent(Id.class) && isWhole(id.getType());
		try {
			StringBuilder create = new StringBuilder();
			for (Field f : fields) {
				create.append(create.length() == 0 ? "" : ", ").append(WhereBuilder.quote(columnName(f)))
						.append(' ').append(sqlType(f.getType()))
						.append(f != id ? "" : auto ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
			String table = WhereBuilder.quote(tableName(type));
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + create + ")");
			StringBuilder names = new StringBuilder();
			StringBuilder marks = new StringBuilder();
			List<Object> args = new ArrayList<Object>();
			for (Field f : fields) {
				if (f == id && auto) {
					continue;
				}
				Object value = f.get(entity);
				names.append(names.length() == 0 ? "" : ", ").append(WhereBuilder.quote(columnName(f)));
				marks.append(marks.length() == 0 ? "?" : ", ?");
				args.add(value);
			}
			long rowId = execute(names.length() == 0 ? "INSERT INTO " + table + " DEFAULT VALUES"
					: "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")", args.toArray(), true);
			// This stub writes the new row id back in save() itself; in xUtils only
			// saveBindingId() sets the id, while save() leaves the field as it was.
			if (auto) {
				Class<?> t = id.getType();
				id.set(entity, t == long.class || t == Long.class ? (Object) rowId : (Object) (int) rowId);
			}
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	/** Deletes the object's row by its id. */
	public void delete(Object entity) throws DbException {
		Field id = idField(entity.getClass());
		try {
			delete(entity.getClass(), WhereBuilder.b(columnName(id), "=", id.get(entity)));
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		try {
			String table = tableName(entityType);
			if (tableExists(table)) {
				execute("DELETE FROM " + WhereBuilder.quote(table) + (where == null ? "" : " WHERE " + where.getSql()),
						where == null ? new Object[0] : where.getArgs(), false);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, boolean first) throws DbException {
		Class<T> type = (Class<T>) selector.getEntityType();
		try {
			String table = tableName(type);
			if (!tableExists(table)) {
				return null;
			}
			List<Field> fields = columns(type);
			Constructor<T> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			List<T> list = new ArrayList<T>();
			try (Cursor c = rawQuery("SELECT * FROM " + WhereBuilder.quote(table) + selector.getTail(),
					selector.getArgs())) {
				while (!(first && !list.isEmpty()) && c.moveToNext()) {
					T entity = ctor.newInstance();
					for (Field f : fields) {
						int i = c.getColumnIndex(columnName(f));
						if (i >= 0 && !(c.isNull(i) && f.getType().isPrimitive())) {
							f.set(entity, c.isNull(i) ? null : value(c, i, f.getType()));
						}
					}
					list.add(entity);
				}
			}
			return list;
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	private static Object value(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		}
		return c.getString(i);
	}

	private boolean tableExists(String table) {
		try (Cursor c = rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE",
				new Object[] { table })) {
			return c.moveToFirst();
		}
	}

	private Cursor rawQuery(String sql, final Object[] args) {
		return db.rawQueryWithFactory((database, driver, editTable, query) -> {
			bind(query, args);
			return new SQLiteCursor(driver, editTable, query);
		}, sql, null, null);
	}

	private long execute(String sql, Object[] args, boolean insert) {
		try (SQLiteStatement st = db.compileStatement(sql)) {
			bind(st, args);
			return insert ? st.executeInsert() : st.executeUpdateDelete();
		}
	}

	private static void bind(SQLiteProgram p, Object[] args) {
		for (int i = 0; i < args.length; i++) {
			Object a = args[i];
			if (a == null) {
				p.bindNull(i + 1);
			} else if (a instanceof Double || a instanceof Float) {
				p.bindDouble(i + 1, ((Number) a).doubleValue());
			} else if (a instanceof Number) {
				p.bindLong(i + 1, ((Number) a).longValue());
			} else if (a instanceof Boolean) {
				p.bindLong(i + 1, (Boolean) a ? 1 : 0);
			} else {
				p.bindString(i + 1, a.toString());
			}
		}
	}

	private static String tableName(Class<?> type) {
		Table t = type.getAnnotation(Table.class);
		return t != null && !t.name().isEmpty() ? t.name() : type.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			int mod = f.getModifiers();
			if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
					&& !f.isAnnotationPresent(Transient.class) && sqlType(f.getType()) != null) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static String columnName(Field f) {
		Column c = f.getAnnotation(Column.class);
		return c != null ? c.column() : f.getName();
	}

	private static Field idField(Class<?> type) throws DbException {
		Field id = findIdField(columns(type));
		if (id == null) {
			throw new DbException(type.getName() + " has no id field");
		}
		return id;
	}

	private static Field findIdField(List<Field> fields) {
		Field byName = null;
		for (Field f : fields) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			if (f.getName().equals("id")) {
				byName = f;
			}
		}
		return byName;
	}

	private static boolean isWhole(Class<?> t) {
		return t == int.class || t == Integer.class || t == long.class || t == Long.class;
	}

	/** The column type for a field type; null for types that are not stored. */
	private static String sqlType(Class<?> t) {
		// Only int, long, boolean, double and String fields and their boxed forms become columns;
		// xUtils also stores float, short, byte, char, Date and byte[] fields, which this stub
		// silently leaves out of the table and of every insert and query.
		if (isWhole(t) || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		} else if (t == double.class || t == Double.class) {
			return "REAL";
		}
		return t == String.class ? "TEXT" : null;
	}
}
