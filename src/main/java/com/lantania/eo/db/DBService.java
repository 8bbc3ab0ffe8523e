/*
 * SQLiteOpenHelper for the app database. onCreate builds the historRecord and Collect_detail
 * tables the first time the file is created, and the other methods wrap raw SQL execution, queries
 * and updates. Each method asks the helper for a database on every call instead of keeping one
 * open.
 */
package com.lantania.eo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBService extends SQLiteOpenHelper{
    private static final String DATABASE_NAME = "coach2.db";// 数据库名称
    /**
     * onUpgrade runs only when this number rises, and because it is empty, raising the version
     * alone would not change existing tables.
     */
    private static final int DATABASE_VERSION = 1;

    SQLiteDatabase db;
	
	public DBService(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}
	
	
	
	//数据库执行语句
	public void execSQL(String sql,Object[] bindArgs){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql, bindArgs);
	}


	/**
	 * Runs once, when the database file is first created; both tables put an autoincrement id in
	 * column 0, which is why CollectDAO reads columns 1 and 2.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//历史搜索表
		String historRecord = "create table [historRecord] (" +
	            "[id] integer primary key autoincrement," +
	            "[time] text," +
	            "[content] text" +
	            ")";
		db.execSQL(historRecord);
		//本地收藏表
		String Collect_detail = "CREATE TABLE [Collect_detail] (" +
	            "[id] integer primary key autoincrement," +
	            "[post_id] VARCHAR(20),"+
	            "[all_content] text "+
	            ")";
		db.execSQL(Collect_detail);	
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	//查询
	public Cursor query(String slq, String[] selectionArgs){
		SQLiteDatabase db = getReadableDatabase();
		// Returns an open Cursor that the caller must close when it is done.
		return db.rawQuery(slq, selectionArgs);
	}
	
	//更新
	public void updataNote(String tablename,ContentValues values,String cv,String[] selectionArgs){
		SQLiteDatabase db = getWritableDatabase();
		db.update(tablename, values, cv, selectionArgs);
		// Closes the database itself, unlike execSQL and updataSQL, which leave closing to the
		// caller.
		db.close();
	}
	
	//更新
	public void updataSQL(String slq){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(slq);
	}
	

}
