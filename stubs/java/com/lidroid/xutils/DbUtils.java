// Stand-in for the xUtils library: DbUtils, a small object store over Android's SQLiteDatabase.
// Table = @Table(name) (else the simple class name); columns = the non-static fields of a simple
// type (String, primitives, boxes) that are not @Transient, named by @Column or the field name;
// key = the @Id field (else a field named id), auto-increment for int/long unless
// @NoAutoIncrement; @Finder lists are filled when rows are read. Tables are made on first use.
package com.lidroid.xutils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class DbUtils {
	private static final List<Class<?>> BOXES = Arrays.<Class<?>> asList(String.class, Integer.class, Long.class,
			Short.class, Byte.class, Boolean.class, Float.class, Double.class, Character.class);
	private static final Map<Class<?>, Info> INFOS = new ConcurrentHashMap<Class<?>, Info>();

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		// Each call opens its own database handle and builds a new DbUtils in this stub, while the
		// library's create keeps one DbUtils per database name and hands that one back on later
		// calls.
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public void save(Object entity) throws DbException {
		try {
			insert(entity);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void saveAll(List<?> entities) throws DbException {
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			db.endTransaction();
		}
	}

	// updates the row with the entity's id
	public void update(Object entity) throws DbException {
		try {
			Info t = table(entity.getClass());
			Object id = t.id.get(entity);
			if (id == null) {
				throw new DbException("no id: " + entity);
			}
			// Every stored column except the id is written here, while the library's update also
			// accepts column names that limit the update to those columns.
			db.update(t.name, t.values(entity, false), quote(t.id.name) + " = ?", new String[] { id.toString() });
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			db.delete(table(entityType).name, null, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		try {
			// A missing table is created here and the result is an empty list, while the library's
			// findAll and findFirst return null for a table that does not exist.
			return query(selector.getEntityType(), null, null, selector.getOrderBy(), selector.getLimit());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> T findFirst(Class<T> entityType) throws DbException {
		List<T> list = findAll(Selector.from(entityType).limit(1));
		return list.isEmpty() ? null : list.get(0);
	}

	// runs the given SQL as it is
	public void execNonQuery(String sql) throws DbException {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void insert(Object entity) throws Exception {
		Info t = table(entity.getClass());
		long rowId = db.insertOrThrow(t.name, t.id != null ? t.id.name : null, t.values(entity, !t.autoIncrement));
		// The generated row id is written back into the entity on every save and saveAll in this
		// stub, while in the library only saveBindingId does that.
		if (t.autoIncrement) {
			Class<?> type = t.id.field.getType();
			t.id.field.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Class<?> type, String where, String[] args, String orderBy, String limit) throws Exception {
		Info t = table(type);
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(t.name, null, where, args, null, null, orderBy, limit);
		try {
			while (c.moveToNext()) {
				Constructor<?> ctor = type.getDeclaredConstructor();
				ctor.setAccessible(true);
				Object entity = ctor.newInstance();
				for (Col col : t.columns) {
					int i = c.getColumnIndex(col.name);
					Object value = i < 0 ? null : read(c, i, col.field.getType());
					if (value != null || !col.field.getType().isPrimitive()) {
						col.field.set(entity, value);
					}
				}
				list.add((T) entity);
			}
		} finally {
			c.close();
		}
		for (Object entity : list) {
			for (Field f : t.finders) {
				Finder finder = f.getAnnotation(Finder.class);
				Object value = t.column(finder.valueColumn()).get(entity);
				if (value != null) {
					Class<?> child = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
					f.set(entity, query(child, quote(finder.targetColumn()) + " = ?", new String[] { value.toString() }, null, null));
				}
			}
		}
		return list;
	}

	// the table's description; creates the table when it is missing
	private Info table(Class<?> type) {
		Info t = INFOS.get(type);
		if (t == null) {
			t = new Info(type);
			INFOS.put(type, t);
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + quote(t.name) + " (");
		for (Col col : t.columns) {
			Class<?> ft = col.field.getType();
			sql.append(col == t.columns.get(0) ? "" : ", ").append(quote(col.name)).append(ft == String.class
					|| ft == char.class || ft == Character.class ? " TEXT" : ft == float.class || ft == Float.class
					|| ft == double.class || ft == Double.class ? " REAL" : " INTEGER");
			if (col == t.id) {
				sql.append(t.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		db.execSQL(sql.append(")").toString());
		return t;
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (c.isNull(i)) {
			return null;
		} else if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == short.class || t == Short.class) {
			return c.getShort(i);
		} else if (t == byte.class || t == Byte.class) {
			return (byte) c.getInt(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		} else if (t == char.class || t == Character.class) {
			return c.getString(i).charAt(0);
		}
		return c.getString(i);
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private static class Col {
		final Field field;
		final String name;

		Col(Field field, String name) {
			this.field = field;
			this.name = name;
		}

		Object get(Object entity) throws IllegalAccessException {
			return field.get(entity);
		}
	}

	private static class Info {
		final String name;
		final List<Col> columns = new ArrayList<Col>();
		final List<Field> finders = new ArrayList<Field>();
		Col id;
		boolean autoIncrement;

		Info(Class<?> type) {
			Table table = type.getAnnotation(Table.class);
			name = table != null ? table.name() : type.getSimpleName();
			Col named = null;
			for (Class<?> c = type; c != null && !c.getName().startsWith("java.") && !c.getName().startsWith("android."); c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					Class<?> ft = f.getType();
					if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Transient.class)) {
						continue;
					}
					f.setAccessible(true);
					if (f.isAnnotationPresent(Finder.class)) {
						finders.add(f);
					} else if (ft.isPrimitive() || BOXES.contains(ft)) {
						Column column = f.getAnnotation(Column.class);
						Col col = new Col(f, column != null ? column.column() : f.getName());
						columns.add(col);
						if (id == null && f.isAnnotationPresent(Id.class)) {
							id = col;
						} else if (named == null && f.getName().equals("id")) {
							named = col;
						}
					}
				}
			}
			if (id == null) {
				id = named;
			}
			if (id != null) {
				Class<?> it = id.field.getType();
				autoIncrement = !id.field.isAnnotationPresent(NoAutoIncrement.class)
						&& (it == int.class || it == Integer.class || it == long.class || it == Long.class);
			}
		}

		Col column(String name) {
			for (Col col : columns) {
				if (col.name.equals(name)) {
					return col;
				}
			}
			throw new IllegalArgumentException("no column " + name + " in " + this.name);
		}

		// the column values; the id only when withId
		ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
			ContentValues cv = new ContentValues();
			for (Col col : columns) {
				Object v = col.get(entity);
				if (col == id && !withId) {
					continue;
				} else if (v == null) {
					cv.putNull(col.name);
				} else if (v instanceof Boolean) {
					cv.put(col.name, (Boolean) v ? 1 : 0);
				} else if (v instanceof Float || v instanceof Double) {
					cv.put(col.name, ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					cv.put(col.name, ((Number) v).longValue());
				} else {
					cv.put(col.name, v.toString());
				}
			}
			return cv;
		}
	}
}
