/*
 * Serves city, selected-city, forecast and weather-index data from one SQLite database through
 * content URIs under a single authority. The matcher turns each URI into a numeric case that
 * delete, insert and query switch on, and a URI that matches nothing falls through and does
 * nothing. Writes to the selected-city table notify selectCityUri so the joined cursor from query
 * case 3 reloads. The weather service writes forecasts through case 4 and indexes through case 6.
 */
package com.jalnevo.ilook.yttv.app.weather.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.jalnevo.ilook.yttv.base.db.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherContentProvider extends ContentProvider {

	private static final UriMatcher uriMatcher;
	public static final Uri baseUri = Uri
			.parse("content://com.tive.ilook.weather/");
	/**
	 * Uri: 查询城市信息
	 */
	public static final Uri cityUri = Uri.withAppendedPath(baseUri, "city");
	/**
	 * Uri: 添加城市
	 */
	public static final Uri addCityUri = Uri.withAppendedPath(baseUri, "addcity");
	/**
	 * Uri: 查询选取的城市
	 */
	public static final Uri selectCityUri = Uri.withAppendedPath(baseUri,
			"selectcity");
	/**
	 * Uri: 天气信息
	 */
	public static final Uri weathersUri = Uri.withAppendedPath(baseUri,
			"weathers");
	/**
	 * Uri: 天气指数
	 */
	public static final Uri weatherIndexUri = Uri.withAppendedPath(baseUri,
			"weatherindex");

	DatabaseHelper dbHelper;

	/**
	 * Opened once in onCreate and shared by every query, insert and delete.
	 */
	private SQLiteDatabase database;

	static {

		// Codes: 1 city search, 2 add city, 3 selected cities, 4 forecast rows, 5 one city's
		// forecast by numeric id, 6 weather index.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI("com.tive.ilook.weather", "city", 1);
		uriMatcher.addURI("com.tive.ilook.weather", "addcity", 2);
		uriMatcher.addURI("com.tive.ilook.weather", "selectcity", 3);
		uriMatcher.addURI("com.tive.ilook.weather", "weathers", 4);
		uriMatcher.addURI("com.tive.ilook.weather", "weathers/#", 5);
		uriMatcher.addURI("com.tive.ilook.weather", "weatherindex", 6);

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		switch (uriMatcher.match(uri)) {
		case 3:

			// Removing a selected city also drops its forecast and index rows, which are all keyed
			// by the same code passed in selectionArgs.
			this.database.delete("weathers", " code = ?", selectionArgs);
			this.database.delete("selectcity", "code = ?", selectionArgs);
			this.database.delete("weatherindex", "code = ?", selectionArgs);

			// 清理数据之后，重新返回数据
			this.getContext().getContentResolver().notifyChange(uri, null);

			break;
		case 4:
			this.database.delete("weathers", "code = ?", selectionArgs);

			break;
		}

		// The number of removed rows is not reported; callers always get 0.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (uriMatcher.match(uri)) {
		case 2:
			Cursor addCityCursor = null;
			try {
				addCityCursor = database.query("selectcity", null, "code = ?",
						new String[] { values.getAsString("code") }, null,
						null, null);
				// A city that is already selected is not inserted again, and the caller gets null
				// instead of the URI, which is how a duplicate is signalled.
				if (addCityCursor.moveToFirst()) {
					uri = null;
				} else {
					this.database.insert("selectcity", null, values);
					// 清理数据之后，重新返回数据
					this.getContext().getContentResolver()
							.notifyChange(selectCityUri, null);
				}
			} finally {
				addCityCursor.close();
			}

			break;

		case 4:
			this.database.insert("weathers", null, values);

			break;

		case 6:
			// Deleting first makes each insert replace the city's index row, so this path leaves
			// at most one row per code.
			this.database.delete("weatherindex", "code = ?",
					new String[] { values.getAsString("code") });
			this.database.insert("weatherindex", null, values);

			break;
		}

		return uri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		database = dbHelper.getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;

		switch (uriMatcher.match(uri)) {
		case 1:

			// selectionArgs must hold exactly one value for the like pattern; each result row
			// gives the city code as _id with the city and province names, joined on their shared
			// key.
			cursor = database
					.rawQuery(
							"select c.code as _id, c.name as name, p.name as pname from citys c,provinces p where c.key = p.key and c.name like ?",
							selectionArgs);

			break;

		case 3:
			
			Date date=	new Date();
			SimpleDateFormat f=	new SimpleDateFormat("yyyy-MM-dd");
			String currentDate =	f.format(date);
			
		 
			// The left join keeps every selected city even when it has no forecast for today,
			// leaving wcode and the weather columns null; WeatherManagerService reads column 2 to
			// find such cities.
			String sql = "select s.code as _id, s.name as name, w.code as wcode, w.date as date, w.temp as temp, w.wind as wind, w.weather as weather, w.img as img, w.img1 as img1, w.img2 as img2 ,w.week as week from "
					+ " (select se.code, c.name from selectcity se,citys c where se.code = c.code) s "
					+ " left join (select * from weathers where date like '%" +currentDate +"%') " + " w on s.code = w.code ";

			cursor = database.rawQuery(sql, null);

			// Registered on the request Uri, so the notifyChange on selectCityUri elsewhere reaches
			// this cursor and it requeries.
			cursor.setNotificationUri(this.getContext().getContentResolver(),
					uri);
			break;

		case 5:
			// 查询选定城市的天气信息
			long code = ContentUris.parseId(uri);
			cursor = database
					.rawQuery(
							"Select code as _id, date, temp, weather, week, img1 From weathers where code = ?",
							new String[] { String.valueOf(code) });

			break;
		case 6:
			// 天气的指数
			cursor = database
					.rawQuery(
							"select index_i,index_uv, index_tr, index_xc, index_co, index_cl, index_ls, index_ag, index48, index48_uv from weatherindex where code = ?",
							selectionArgs);
			break;
		}

		return cursor;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
