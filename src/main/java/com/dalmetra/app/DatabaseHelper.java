/*
 * Opens the app's SQLite database, named and versioned by Constants; the create and upgrade
 * callbacks only log a message and define no tables.
 */
package com.dalmetra.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库管理
 **/
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = "DatabaseHelper";

	public DatabaseHelper(Context context) {
		// Null selects the default cursor factory; raising version_code makes SQLiteOpenHelper
		// call onUpgrade.
		super(context, Constants.database_name, null, Constants.version_code);
	}

	/**
	 * 没有数据库时执行
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "创建数据库....");

	}

	/**
	 * 数据库版本升级时执行
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "升级数据库....");

	}

}
