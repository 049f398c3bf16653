/*
 * The base class for data access objects that run a DbAction on a database opened for each call.
 * execute opens a readable database for mode 0 or a writable one for mode 1, runs the action, and
 * logs any exception, which gives a null result. Actions store their cursor in the shared cursor
 * field so execute can close it afterwards.
 */
package com.jalnevo.ilook.yttv.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnevo.ilook.utils.DbUtil;
import com.jalnevo.ilook.utils.LogUtil;

public abstract class BaseDao {
	protected Cursor cursor;
	protected DatabaseHelper dbHelper;

	public interface DbAction<T> {
		public T run(SQLiteDatabase conn);
	}

	public BaseDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	// final :不允许重写该方法
	protected final <T> T execute(int mode, DbAction<T> dbAction) {
		Object result = null;
		SQLiteDatabase db = null;
		try {
			// Any mode other than 0 or 1 leaves db null, so the NullPointerException below is
			// logged and null is returned.
			switch (mode) {
			case 0: // read
				db = dbHelper.getReadableDatabase();
				break;
			case 1: // write
				db = dbHelper.getWritableDatabase();
				break;
			}
			if (db != null) {
				result = dbAction.run(db);
			} else {
				throw new NullPointerException("SQLiteDatabase conn  is null");
			}
		} catch (Exception e) {
			LogUtil.logError("BaseDao", e);
		} finally {
			//如果 result是游标则数据库连接关闭，否则关闭连接和游标
			if (result instanceof Cursor) {
				DbUtil.closeQuietly(db, null);
			} else {
				DbUtil.closeQuietly(db, cursor);
			}
		}
		// This is an unchecked cast; after any caught exception the result is null, so callers of
		// Integer actions can get null.
		return (T) result;
	}
}
