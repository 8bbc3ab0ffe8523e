/*
 * Data access for two local SQLite tables, saved posts (Collect_detail) and search history
 * (historRecord), built on DBService. A lazily created singleton keeps the first Context it
 * receives in a static field. Each method opens a new DBService on that context, runs its SQL and
 * then closes it. Saving a post first checks for the post_id, deletes any rows that already have
 * it, and then inserts the new content, so this path leaves exactly one row for that id.
 */
package com.lantania.eo.db;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import java.util.ArrayList;

public class CollectDAO {
	private DBService db;
	/**
	 * Static, so the Context from the first getInstance call is reused by every later call and any
	 * later contexts are ignored.
	 */
	static Context context;
	/**
	 * 唯一实例
	 */
	private static volatile CollectDAO instance;

	/**
	 * 获取实例
	 */
	public static CollectDAO getInstance(Context context) {
		// Uses double-checked locking: the volatile field together with the second null check
		// inside the lock builds only one instance even when threads race.
		if (instance == null) {
			synchronized (CollectDAO.class) {
				if (instance == null) {
					instance = new CollectDAO(context);
				}
			}
		}
		return instance;
	}

	private CollectDAO(Context context) {
		CollectDAO.context = context;
	}
	/*取消收藏*/
	public void delect_collect(String post_id) {
		// Deletes every row with this post_id, not just one.
		db = new DBService(CollectDAO.context);
		String selectSQL = "delete from Collect_detail " + "where post_id = ?";
		db.execSQL(selectSQL, new Object[] { post_id });
		db.close();
		System.out.println("-------删除本地收藏---------" + post_id);
	}
/*清空所有历史搜索*/
	public void delectHistor(){
		db = new DBService(CollectDAO.context);
		String selectSQL = "delete from historRecord ";
		// Goes through updataSQL because this statement has no bind arguments.
		db.updataSQL(selectSQL);
		db.close();
	}
	/*插入历史搜索*/
	public void insertHistor(String time,String content) {
		db = new DBService(CollectDAO.context);
		String sql = "insert into historRecord (time,content ) values (?,?)";
		Object[] obj = { time, content};
		db.execSQL(sql, obj);
		db.close();
	}
	/*本地收藏*/
	public void local_collect(String post_id,String collect_content) throws Exception {
		boolean isHas = false;
		db = new DBService(CollectDAO.context);
		String selectSQL = "select * from Collect_detail  where post_id = ?";
		Cursor cursor = db.query(selectSQL, new String[] { String.valueOf(post_id) });
		// The first row returned marks the post as already saved and ends the loop; the id
		// comparison does not change that outcome.
		while (cursor.moveToNext()) {
					String storedId = cursor.getString(1);
					if (storedId.equals(post_id)) {
						
					}
					isHas = true;
					break;
				}
				if (isHas) {
					// delect_collect replaces the db field with its own helper and closes it, so
					// the insert below runs on that closed helper, and getWritableDatabase reopens
					// it.
					delect_collect(post_id);
				}
				String sql = "insert into Collect_detail (post_id,all_content ) values (?,?)";
				Object[] obj = { post_id, collect_content };
				// The toast is shown before the insert actually runs.
				Toast.makeText(context, "收藏成功，谢谢", Toast.LENGTH_LONG).show();
				db.execSQL(sql, obj);
				db.close();
		}
	
	/*查询本地收藏数据*/
	public String select_collect(String post_id) throws Exception {
		// Stays null when no row matches.
		String collectStr = null;
		db = new DBService(CollectDAO.context);
		String selectSQL = "select * from Collect_detail where post_id = ?";
		Cursor cursor = db.query(selectSQL, new String[] { String.valueOf(post_id) });
		// If several rows match, the content of the last one wins; index 2 is all_content in the
		// table layout that DBService creates.
		while (cursor.moveToNext()) {
			if (cursor.isClosed()) {
				break;
			}
		cursor.getString(1);
		collectStr = cursor.getString(2);
		}
		System.out.println("--------查询数据库-------" + collectStr);
		cursor.close();
		db.close();
		return collectStr;
	}
	/*查询历史搜索*/
	public ArrayList<String>  selectHistor() {
		ArrayList<String> selectArrayList = new ArrayList<String>();
		db = new DBService(CollectDAO.context);
		String selectSQL = "select * from historRecord ";
		// No ORDER BY is given, so rows come back in whatever order SQLite returns them; index 2
		// is the content column.
		Cursor cursor = db.query(selectSQL, null);
		while (cursor.moveToNext()) {
			if (cursor.isClosed()) {
				break;
			}
		cursor.getString(1);
		String selectHistor = cursor.getString(2);
		selectArrayList.add(selectHistor);
		}
		System.out.println("--------查询搜索历史数据-------" + selectArrayList.size());
		cursor.close();
		db.close();
		return selectArrayList;
	}
}
