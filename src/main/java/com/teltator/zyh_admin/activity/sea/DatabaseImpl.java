/*
 * Keeps a per-screen search history in a local SQLite table, with one row per distinct term and
 * type that records the time of its last search. addSearchHistory refreshes or creates a row.
 * getAllHistory reads one type's rows, newest first, optionally narrowed to terms that start with
 * a filter. deleteAllHistory removes one type's rows. Each call opens the writable database and
 * closes it again before returning, so no connection is held between calls.
 */
package com.teltator.zyh_admin.activity.sea;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltator.zyh_admin.SharedPreferencesUtils;
import com.teltator.zyh_admin.bean.History;

import java.util.ArrayList;
import java.util.List;

/**
 * @Action 数据库访问接口类
 * 
 */

public class DatabaseImpl extends SQLiteOpenHelper implements Database {

	private final static String DB_NAME = "october";

	/**
	 * 搜索历史表
	 * */
	private final static String TABLE_SH = "db_sh";

	private Context mActivity;
	private SharedPreferencesUtils sp;

	private final static int version = 1;

	public DatabaseImpl(Context context) {
		// With version 1, onCreate builds the table the first time the database file is made;
		// onUpgrade is empty, so raising the version would leave the existing table unchanged.
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has an auto-increment id, the term, the screen type and searchtime in
		// milliseconds, which is used only for ordering.
		StringBuffer sb_table_byty = new StringBuffer();

		sb_table_byty.append("CREATE TABLE IF NOT EXISTS " + TABLE_SH);
		sb_table_byty.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb_table_byty.append(" searchname VARCHAR,");
		sb_table_byty.append("type INTEGER,");
		sb_table_byty.append("searchtime LONG");
		sb_table_byty.append(");");
		db.execSQL(sb_table_byty.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
	}
	/**
	 * 添加历史纪录
	 * */
	@Override
	public void addSearchHistory(String name,int type) {
		SQLiteDatabase db = getWritableDatabase();
		if (null == db) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("searchname", name);
		values.put("searchtime", System.currentTimeMillis());
		values.put("type", type);
		// The update runs first so that repeating a term for the same type only moves its time
		// forward, and the insert runs only when no row matched; searching "abc" twice with type 2
		// leaves one row holding the second call's time.
		int count = db.update(TABLE_SH, values, "searchname=? and type = ?",
				new String[] { name,String.valueOf(type) });
		if (count == 0) {
			db.insert(TABLE_SH, null, values);
		}
		db.close();
	}
	/**
	 * 获取历史纪录
	 * */
	@Override
	public List<History> getAllHistory(String filter,int type) {
		List<History> result = new ArrayList<History>();
		SQLiteDatabase db = getWritableDatabase();
		if (null == db) {
			return result;
		}
		Cursor cursor = null;
		// Any exception while querying or reading is caught and dropped, so the caller gets the
		// rows collected before it (possibly none), and the cursor is still closed.
		try {
			// A null or empty filter lists every term of the type; otherwise filter plus "%" is a
			// LIKE prefix match, so "ab" finds "abc" but not "cab".
			if (filter != null && filter.length() > 0) {
				cursor = db.query(TABLE_SH, null, "searchname like ? and type = ?",
						new String[] { filter + "%", String.valueOf(type) }, null, null,
						"searchtime desc");
			}
			else {
				cursor = db.query(TABLE_SH, null, "type = ?",
						new String[] { String.valueOf(type) }, null, null,
						"searchtime desc");
			}
			while (cursor.moveToNext()) {
				// Only the term and type are copied into each bean; searchtime is used for sorting
				// and is not returned.
				History bean = new History();
				bean.setSearchname(cursor.getString(cursor
						.getColumnIndex("searchname")));
				bean.setType(cursor.getInt(cursor
						.getColumnIndex("type")));
				result.add(bean);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		db.close();
		return result;
	}
	/**
	 * 清空历史纪录
	 * */
	@Override
	public void deleteAllHistory(int type) {
		SQLiteDatabase db = getWritableDatabase();
		if (null == db) {
			return;
		}
		String where = "type = ?";
		db.delete(TABLE_SH, where, new String[] { String.valueOf(type) });
		db.close();
	}

}
