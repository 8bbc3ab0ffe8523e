/*
 * Generic reflection-based DAO: a subclass fixes T, and the constructor reads T's table name and
 * its id column from annotations. Reads query the table or run raw SQL, and turn each cursor row
 * into a new T by matching @SQLiteColumn names. Writes build ContentValues from the non-null
 * annotated fields. Every method gets its own database from the helper and closes it, and every
 * method except delete catches exceptions and returns an empty list, null or 0.
 */
package com.lantania.common.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantania.common.db.annotation.SQLiteColumn;
import com.lantania.common.db.annotation.SQLiteId;
import com.lantania.common.db.annotation.SQLiteTable;
import com.lantania.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite模板DAO
 *
 */
public class SQLiteTemplateDAO<T> {
	/** 相关实体类 */
	private Class<T> clazz;

	private SQLiteOpenHelper dbHelper;

	/**
	 * Both are set once in the constructor and stay null when T lacks the matching annotation.
	 */
	private String idColumn;
	private String tableName;

	@SuppressWarnings("unchecked")
	public SQLiteTemplateDAO(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		// Works only on a subclass that names T directly, e.g. class UserDAO extends
		// SQLiteTemplateDAO<User>. On an instance created directly, the generic superclass is not
		// a ParameterizedType and the cast throws ClassCastException.
		this.clazz = (Class<T>) ((ParameterizedType) getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0];
		Logger.debug("clazz:" + clazz);
		if (clazz.isAnnotationPresent(SQLiteTable.class)) {
			SQLiteTable table = clazz.getAnnotation(SQLiteTable.class);
			this.tableName = table.name();

			Logger.debug("tableName:" + this.tableName);
		}
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			// The id field must also carry @SQLiteColumn, because its name comes from that
			// annotation; otherwise column is null and the constructor throws. If several fields
			// carry @SQLiteId, the last one found wins.
			if (field.isAnnotationPresent(SQLiteId.class)) {
				Logger.debug("### get idColumn");
				SQLiteColumn column = field.getAnnotation(SQLiteColumn.class);
				this.idColumn = column.name();
			}
		}
	}

	/**
	 * Returns the first row whose id column equals id, or null when nothing matches or the query
	 * failed.
	 */
	public T get(int id) {
		Logger.debug("get by " + this.idColumn);
		String where = this.idColumn + " = ?";
		String[] selectionArgs = { Integer.toString(id) };
		Logger.debug("id:" + id);
		Logger.debug("where:" + where);
		List<T> list = find(null, where, selectionArgs, null, null, null, null);
		if (list != null && list.size() > 0)
			return list.get(0);
		else
			return null;
	}

	/**
	 * Rows are mapped as in find, so the SQL must select columns named like T's annotated fields.
	 * On an error, any rows already mapped are still returned.
	 */
	public List<T> rawQuery(String sql, String[] selectionArgs) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, selectionArgs);
			getListFromCursor(list, cursor);
		} catch (Exception e) {
			Logger.debug("rawQuery from DB Exception.");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	/**
	 * Arguments go straight to SQLiteDatabase.query; a null means no filter, grouping, ordering or
	 * limit.
	 */
	public List<T> find(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.query(tableName, columns, selection, selectionArgs,
					groupBy, having, orderBy, limit);
			getListFromCursor(list, cursor);
		} catch (Exception e) {
			Logger.debug("find from DB Exception");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * Creates one T per row through its no-argument constructor, then copies each annotated field
	 * according to its Java type. Fields of any other type keep their default values.
	 */
	private void getListFromCursor(List list, Cursor cursor)
			throws IllegalAccessException, InstantiationException {
		while (cursor.moveToNext()) {
			T entity = clazz.newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				if (field.isAnnotationPresent(SQLiteColumn.class)) {
					SQLiteColumn column = field
							.getAnnotation(SQLiteColumn.class);
					field.setAccessible(true);
					Class fieldType = field.getType();
					if (int.class == fieldType || Integer.class == fieldType) {
						int fieldValue = cursor.getInt(cursor.getColumnIndex(column
								.name()));
						field.set(entity, fieldValue);
					} else if (String.class == fieldType) {
						String fieldValue = cursor.getString(cursor.getColumnIndex(column
								.name()));
						field.set(entity, fieldValue);
					} else if (long.class == fieldType || Long.class == fieldType) {
						long fieldValue = cursor.getLong(cursor.getColumnIndex(column
								.name()));
						field.set(entity, fieldValue);
					} else if (float.class == fieldType || Float.class == fieldType) {
						float fieldValue = cursor.getFloat(cursor.getColumnIndex(column
								.name()));
						field.set(entity, fieldValue);
					} else if (short.class == fieldType || Short.class == fieldType) {
						short fieldValue = cursor.getShort(cursor.getColumnIndex(column
								.name()));
						field.set(entity, fieldValue);
					} else if (double.class == fieldType || Double.class == fieldType) {
						double fieldValue = cursor.getDouble(cursor.getColumnIndex(column
								.name()));
						field.set(entity, fieldValue);
					} else if (char.class == fieldType) {
						String fieldValue = cursor.getString(cursor.getColumnIndex(column
								.name()));
						// Takes only the first character, e.g. a stored "ab" sets 'a'; a null or
						// empty string leaves the field unchanged.
						if (fieldValue != null && fieldValue.length() > 0)
							field.set(entity, fieldValue.charAt(0));
					}
				}
			}
			list.add(entity);
		}
	}

	/**
	 * 插入(更新)
	 * 
	 * @param entity
	 *            实体对象
	 * @return 记录的行ID
	 */
	public long insertOrUpdate(T entity) {
		Logger.debug("insetOrUpdate####################");
		long row = 0;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// "create" drops auto-increment ids; a set (non-zero) id is put back so replace
			// matches the existing row.
			setContentValues(entity, cv, "create");
			// A second pass in update mode includes the id even when it auto-increments, so its
			// value can be checked.
			ContentValues full = new ContentValues();
			setContentValues(entity, full, "update");
			// Example: an auto-increment id of 0 leaves the id out of cv, so replace inserts a new
			// row; an id of 7 puts "7" back, and replace overwrites row 7.
			if (!cv.containsKey(idColumn) && full.get(idColumn) != null
					&& !"0".equals(full.getAsString(idColumn))) {
				cv.put(idColumn, full.getAsString(idColumn));
			}
			// replace returns the row ID or -1 on a database error, while a caught exception
			// leaves row at 0.
			row = db.replace(tableName, null, cv);
		} catch (Exception e) {
			Logger.debug("insert or update DB Exception.");
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return row;
	}

	/**
	 * 插入
	 * 
	 * @param entity
	 *            实体对象
	 * @return 新记录的行ID
	 */
	public long insert(T entity) {
		Logger.debug("inset####################");
		long row = 0;
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			setContentValues(entity, cv, "create");
			// Auto-increment ids are left out so SQLite assigns one. insert returns -1 on a
			// database error, whereas a caught exception leaves 0.
			row = db.insert(tableName, null, cv);
		} catch (Exception e) {
			Logger.debug("insert into DB Exception.");
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return row;
	}

	/**
	 * Has no catch block, so exceptions from opening the database or deleting reach the caller.
	 */
	public void delete(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String where = idColumn + " = ?";
		String[] whereValue = { Integer.toString(id) };
		Logger.debug("delelte where " + where + " " + whereValue);
		db.delete(tableName, where, whereValue);
		db.close();
	}

	/**
	 * Matches the row by the entity's id and writes its other non-null annotated fields; null
	 * fields keep their stored values.
	 */
	public void update(T entity) {
		Logger.debug("update by " + this.idColumn);
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			setContentValues(entity, cv, "update");
			String where = idColumn + " = ?";
			// The id must be non-null and parse as an int; otherwise the exception is caught and
			// nothing is updated.
			int id = Integer.parseInt(cv.get(idColumn).toString());
			// Removing the id keeps it out of the SET part, so only the other columns change.
			cv.remove(idColumn);
			Logger.debug("id:" + id);
			Logger.debug("where:" + where);
			String[] whereValue = { Integer.toString(id) };
			db.update(tableName, cv, where, whereValue);
		} catch (Exception e) {
			Logger.debug("update DB Exception.");
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Each value is put as its toString() text, e.g. Integer 42 as "42". Mode "create" leaves out
	 * auto-increment ids, while any other mode includes them.
	 */
	private void setContentValues(T entity, ContentValues cv, String type)
			throws IllegalAccessException {
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (field.isAnnotationPresent(SQLiteColumn.class)) {
				SQLiteColumn column = field.getAnnotation(SQLiteColumn.class);
				field.setAccessible(true);
				Object fieldValue = field.get(entity);
				// Skipping nulls means an insert leaves those columns at their defaults and an
				// update leaves them unchanged.
				if (fieldValue == null)
					continue;
				// 新建时跳过自增主键
				if ("create".equals(type)
						&& field.isAnnotationPresent(SQLiteId.class)) {
					SQLiteId idColumn = field.getAnnotation(SQLiteId.class);
					if (idColumn.isAutoIncrement()) {
						continue;
					}
				}
				cv.put(column.name(), fieldValue.toString());
			}
		}
	}

}
