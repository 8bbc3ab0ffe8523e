/*
 * Creates one SQLite table per annotated model class passed in, deriving the columns from
 * annotated fields by reflection. An upgrade drops each annotated table and rebuilds it through
 * onCreate, so stored rows do not survive a version change.
 */
package com.lantania.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantania.common.db.annotation.SQLiteColumn;
import com.lantania.common.db.annotation.SQLiteId;
import com.lantania.common.db.annotation.SQLiteTable;

import java.lang.reflect.Field;

/**
 * 根据注解(SQLiteTable/SQLiteColumn/SQLiteId)为每个实体类建表的数据库帮助类
 *
 */
public class SqliteDataBaseHelper extends SQLiteOpenHelper {

	@SuppressWarnings("rawtypes")
	private Class[] modelClasses;

	@SuppressWarnings("rawtypes")
	public SqliteDataBaseHelper(Context context, String name, CursorFactory factory, int version,
			Class[] modelClasses) {
		super(context, name, factory, version);
		this.modelClasses = modelClasses;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class clazz : modelClasses) {
			// Null entries are skipped; classes without SQLiteTable return early in createTable.
			if (clazz != null) {
				createTable(db, clazz);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class clazz : modelClasses) {
			if (clazz != null && clazz.isAnnotationPresent(SQLiteTable.class)) {
				SQLiteTable table = (SQLiteTable) clazz.getAnnotation(SQLiteTable.class);
				// Only annotated classes are dropped, by the same table name that createTable
				// uses.
				db.execSQL("DROP TABLE IF EXISTS " + table.name());
			}
		}
		onCreate(db);
	}

	/**
	 * 按实体类的注解建表
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void createTable(SQLiteDatabase db, Class clazz) {
		if (!clazz.isAnnotationPresent(SQLiteTable.class)) {
			return;
		}
		SQLiteTable table = (SQLiteTable) clazz.getAnnotation(SQLiteTable.class);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table.name() + " (");
		String separator = "";
		// getDeclaredFields has no guaranteed order, so column order may differ between runtimes;
		// only annotated fields become columns.
		for (Field field : clazz.getDeclaredFields()) {
			if (!field.isAnnotationPresent(SQLiteColumn.class)) {
				continue;
			}
			SQLiteColumn column = field.getAnnotation(SQLiteColumn.class);
			sql.append(separator).append(column.name()).append(' ');
			if (field.isAnnotationPresent(SQLiteId.class)) {
				SQLiteId id = field.getAnnotation(SQLiteId.class);
				// An id column ignores the length; with auto-increment it is forced to INTEGER
				// whatever its declared type.
				sql.append(id.isAutoIncrement() ? "INTEGER PRIMARY KEY AUTOINCREMENT" : column.type() + " PRIMARY KEY");
			} else {
				sql.append(column.type());
				if (column.lenght() > 0) {
					sql.append('(').append(column.lenght()).append(')');
				}
			}
			// The separator is empty only before the first column, so commas fall between entries.
			separator = ", ";
		}
		// Example: table user with an auto-increment id and a TEXT name of length 20 gives CREATE
		// TABLE IF NOT EXISTS user (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT(20)).
		db.execSQL(sql.append(')').toString());
	}
}
