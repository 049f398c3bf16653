/*
 * Creates and opens the app's SQLite database, ilook.db, at version 1. On first creation it builds
 * the work queue, the weather tables (provinces, cities, selected cities, forecasts and indices)
 * and the media table. Provinces and cities are filled from a bundled text asset before the media
 * table is made.
 */
package com.jalnevo.ilook.yttv.base.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnevo.ilook.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's one database, shared by the DAOs and the content providers.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private final Context context;

	public DatabaseHelper(Context context) {
		// The version 1 passed here decides when onUpgrade runs. onCreate runs only when the
		// database file does not yet exist.
		super(context, "ilook.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// InsertAction never writes updatetime, which FindByQidAction parses: the default fills it.
		db.execSQL("CREATE TABLE queue (_id INTEGER PRIMARY KEY AUTOINCREMENT, domain TEXT, qid TEXT,"
				+ " data TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, status INTEGER,"
				+ " updatetime TEXT DEFAULT (datetime('now','localtime')))");
		db.execSQL("CREATE TABLE provinces (key TEXT PRIMARY KEY, name TEXT)");
		db.execSQL("CREATE TABLE citys (code TEXT PRIMARY KEY, name TEXT, key TEXT)");
		db.execSQL("CREATE TABLE selectcity (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT)");
		db.execSQL("CREATE TABLE weathers (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, date TEXT, temp TEXT,"
				+ " wind TEXT, weather TEXT, img TEXT, img1 TEXT, img2 TEXT, week TEXT)");
		db.execSQL("CREATE TABLE weatherindex (code TEXT, index_i TEXT, index_d TEXT, index_uv TEXT, index_tr TEXT,"
				+ " index_xc TEXT, index_co TEXT, index_cl TEXT, index_ls TEXT, index_ag TEXT, index48 TEXT,"
				+ " index48_d TEXT, index48_uv TEXT)");
		// Cities load after provinces and citys exist and before media is created, so a failed
		// load still leaves every table in place.
		fillCitys(db);
		db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, flag INTEGER, gid TEXT, sid TEXT,"
				+ " cateid TEXT, catename TEXT, metadata TEXT, title TEXT, bigpic TEXT, pic TEXT, note TEXT, author TEXT,"
				+ " source TEXT, intro TEXT, content TEXT, area TEXT, score INTEGER, views INTEGER, mp4 TEXT, m3u8 TEXT,"
				+ " pubdate TEXT, updatetime TEXT, url TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT,"
				+ " data5 TEXT, data6 TEXT)");
	}

	/**
	 * The weather city list ships as assets/citys.txt, one "code,city,province" line each.
	 */
	private void fillCitys(SQLiteDatabase db) {
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(context.getAssets().open("citys.txt"), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are split on every comma. The line "a,b,c" inserts province (c, c) and
				// city (a, b, c), while a name containing a comma gives four fields and the line
				// is skipped.
				String[] fields = line.split(",");
				if (fields.length == 3) {
					// Many cities share one province, so a repeated key is ignored instead of
					// failing the insert.
					db.execSQL("INSERT OR IGNORE INTO provinces (key, name) VALUES (?, ?)",
							new Object[] { fields[2], fields[2] });
					db.execSQL("INSERT INTO citys (code, name, key) VALUES (?, ?, ?)",
							new Object[] { fields[0], fields[1], fields[2] });
				}
			}
		} catch (IOException | SQLException e) {
			// An I/O or SQL error ends the reading at that line and is only logged; rows inserted
			// before it stay.
			LogUtil.logError("DatabaseHelper", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
