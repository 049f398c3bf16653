package com.jalnevo.ilook.yttv.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database, shared by the DAOs and the content providers.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "ilook.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// InsertAction never writes updatetime, which FindByQidAction parses: the default fills it.
		db.execSQL("CREATE TABLE queue (_id INTEGER PRIMARY KEY AUTOINCREMENT, domain TEXT, qid TEXT,"
				+ " data TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, status INTEGER,"
				+ " updatetime TEXT DEFAULT (datetime('now','localtime')))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
