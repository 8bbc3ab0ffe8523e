/*
 * Opens the SDK's SQLite database "lantania.db" at version 1 by passing its name, version and
 * model classes to SqliteDataBaseHelper. The static deleteDatabase removes that file without
 * needing an instance, as MannagerShare.unInstall does.
 */
package com.lantania.common.db;

import android.content.Context;

public class DBHelper extends SqliteDataBaseHelper {

	private static final String DATABASE_NAME = "lantania.db";
	private static final int DATABASE_VERSION = 1;
	@SuppressWarnings("rawtypes")
	private static final Class[] modelClasses = {null };

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION, modelClasses);
	}

	public static boolean deleteDatabase(Context context) {
		return context.deleteDatabase(DATABASE_NAME);
	}
}
