/*
 * Keeps a local SQLite database with two tables that record news IDs: one holds viewed news items,
 * the other holds clicks along with a click time. getInstance creates the single helper lazily and
 * opens the writable database into a static field. Every insert and lookup method works through
 * that static field. The add methods insert one row and report success, and the is methods count
 * matching rows. close shuts the shared database and clears the instance, so the next getInstance
 * call reopens both.
 */
package com.smart.core.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.longquan.app.MyApplication;

public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper mInstance = null;
	// 数据库名
	private static final String DATABASE_NAME = "longquan.db";
	// 数据库版本 要求大于0
	private static final int DATABASE_VERSION = 1;
	// 点击数据库表名
	private static final String CLICK_TABLE_NAME = "click_table";
	// 查看过的新闻表名
	private static final String NEWS_TABLE_NAME = "news_table";

	// 点击过的数据库 新闻ID和点击时间字段名
	private static final String _ID = "_id";
	private static final String NEWS_ID = "news_id";
	private static final String CLICK_TIME = "click_time";

	/**
	 * Creating the helper and opening the writable database happen together here, so the static db
	 * is set before any add or is method runs; calling those methods without passing through here
	 * first leaves db null.
	 */
	public static DBHelper getInstance() {
		if (mInstance == null) {
			synchronized (DBHelper.class) {
				mInstance = new DBHelper(MyApplication.getInstance());
				db = mInstance.getWritableDatabase();
			}
		}
		return mInstance;
	}

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// oldVersion旧的版本号
		// newVersion新的版本号
		db.execSQL("DROP TABLE IF EXISTS " + NEWS_TABLE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建news_table
		String createNewsTable = "CREATE TABLE IF NOT EXISTS " + NEWS_TABLE_NAME
				+ " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ NEWS_ID + " INTEGER)";
		db.execSQL(createNewsTable);

		// 创建click_table 字段
		String createClickTable = "CREATE TABLE IF NOT EXISTS "
				+ CLICK_TABLE_NAME + " (" + _ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + NEWS_ID
				+ " INTEGER," + CLICK_TIME + " NVARCHAR(100))";
		db.execSQL(createClickTable);
	}

	private static SQLiteDatabase db;

	/**
	 * 往click_table表中添加数据
	 * 
	 * @param newId
	 * @param date
	 * @return 添加成功返回true
	 */
	public boolean addClick(int newId, String date) {
		ContentValues values = new ContentValues();
		values.put(NEWS_ID, newId);
		values.put(CLICK_TIME, date);
		long rowid = db.insert(CLICK_TABLE_NAME, _ID, values);
		// SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
		// counts as success.
		return rowid > 0;
	}

	/**
	 * 往news_table表中添加数据
	 * 
	 * @param newId
	 * @return 添加成功返回true
	 */
	public boolean addNews(int newId) {
		ContentValues values = new ContentValues();
		values.put(NEWS_ID, newId);
		long rowid = db.insert(NEWS_TABLE_NAME, _ID, values);
		return rowid > 0;
	}

	@Override
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
			db = null;
		}
		mInstance = null;
	}

	public boolean isClick(int newId) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + CLICK_TABLE_NAME
					+ " WHERE " + NEWS_ID + "=" + newId, null);
			// Any matching row counts as clicked, including several duplicate rows for the same
			// id; on a query exception the stack trace is printed and the method falls through to
			// return false.
			if (cursor.getCount() >= 1) {
				cursor.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}

		return false;

	}

	/***
	 * 查看news_table表是否存在该newId数据
	 * 
	 * @param newId
	 * @return cursor.getCount()大于等于1返回true
	 */
	public boolean isExistNews(int newId) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + NEWS_TABLE_NAME + " WHERE "
					+ NEWS_ID + "=" + newId, null);
			if (cursor.getCount() >= 1) {
				cursor.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}

		return false;
	}
}
