/*
 * Stand-in for KJFrame's KJDB (org.kymjs.kjframe), which no registry serves: only the members the
 * app calls, on real SQLite. A class is stored in the table named after it, one column for each of
 * its instance fields (int and long as INTEGER, the rest as TEXT).
 */
package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class KJDB {
	private final SQLiteDatabase db;

	private KJDB(SQLiteDatabase db) {
		this.db = db;
	}

	/** Opens (or creates) the database file named dbName in the app's database folder. */
	public static KJDB create(Context context, String dbName) {
		return new KJDB(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public void save(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				Object value = field.get(entity);
				values.put(field.getName(), value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		db.insert(table(entity.getClass()), null, values);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	/** where is an SQL condition without "WHERE", or null for every row. */
	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		List<T> result = new ArrayList<T>();
		Cursor cursor = db.query(table(clazz), null, where, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : columns(clazz)) {
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == int.class || type == Integer.class) {
						field.set(entity, cursor.getInt(index));
					} else if (type == long.class || type == Long.class) {
						field.set(entity, cursor.getLong(index));
					} else {
						field.set(entity, cursor.getString(index));
					}
				}
				result.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	private String table(Class<?> clazz) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (");
		List<Field> fields = columns(clazz);
		for (int i = 0; i < fields.size(); i++) {
			Class<?> type = fields.get(i).getType();
			boolean integer = type == int.class || type == Integer.class || type == long.class || type == Long.class;
			sql.append(i > 0 ? ", " : "").append(fields.get(i).getName()).append(integer ? " INTEGER" : " TEXT");
		}
		db.execSQL(sql.append(")").toString());
		return clazz.getSimpleName();
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
