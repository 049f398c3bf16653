/*
 * Handles the weather server's answer for one city: it replaces that city's forecast rows, stores
 * its index row and then notifies listeners of the selected-city URI once. Each forecast element
 * becomes one row, with the weekday derived from its yyyy-MM-dd date. Any parsing or provider
 * error is caught and logged, and a failed request is only logged, leaving the stored data
 * untouched.
 */
package com.jalnevo.ilook.yttv.app.weather.service;

import android.content.ContentValues;
import android.util.Log;

import com.jalnevo.ilook.utils.CommonUtil;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.app.weather.provider.WeatherContentProvider;

import java.text.SimpleDateFormat;

final class WeatherRequestCallback implements HttpRequest.HttpRequestCallBack {

    final WeatherManagerService service;
    private final String cityCode;

    WeatherRequestCallback(final WeatherManagerService service, final String cityCode) {
	this.service = service;
	this.cityCode = cityCode;
    }

    @Override
    public final void requestFail(HttpRequest request) {
	Log.e("WeatherManagerService", "刷新时候 ，请求服务器失败" + this.cityCode);
    }

    @Override
    public final void requestFinished(HttpRequest request) {
	try {

	    final JsonObject jsonObject = request.getJsonObject();
	    JsonArray weatherJsonArray = jsonObject.getJsonArray("weather");

	    int length = weatherJsonArray.length();

	    // Clearing the city's forecast rows first lets the loop rebuild them from the response
	    // instead of adding duplicates.
	    service.getContentResolver().delete(
		    WeatherContentProvider.weathersUri, null,
		    new String[] { cityCode });

	    SimpleDateFormat sdf = new SimpleDateFormat(
		    "yyyy-MM-dd");

	    for (int i = 0; i < length; i++) {
		final JsonObject weatherJson = weatherJsonArray.getJsonObject(i);

		ContentValues values = new ContentValues();
		values.put("code", cityCode);
		values.put("weather", weatherJson.getString("weather"));
		String date = weatherJson.getString("date");
		values.put("date", date);
		values.put("temp", weatherJson.getString("temp"));
		values.put("wind", weatherJson.getString("wind"));
		// img is optional in the response and is stored as an empty string when absent; the other
		// fields are read unconditionally.
		if (weatherJson.has("img")) {
		    values.put("img", weatherJson.getString("img"));
		} else {
		    values.put("img", "");
		}
		values.put("img1", weatherJson.getString("img1"));
		values.put("img2", weatherJson.getString("img2"));
		// The date string must parse with the pattern above, or the exception ends the whole
		// update after the rows already written.
		values.put("week", CommonUtil.getWeekday(sdf.parse(date)));

		service.getContentResolver().insert(
			WeatherContentProvider.weathersUri, values);
	    }
	    JsonObject indexObject = jsonObject.getJsonObject("index");
	    ContentValues values = new ContentValues();
	    values.put("code", cityCode);
	    // The JSON key index is stored under the column index_i.
	    values.put("index_i", indexObject.getString("index"));
	    values.put("index_d", indexObject.getString("index_d"));
	    values.put("index_uv", indexObject.getString("index_uv"));
	    values.put("index_tr", indexObject.getString("index_tr"));
	    values.put("index_xc", indexObject.getString("index_xc"));
	    values.put("index_co", indexObject.getString("index_co"));
	    values.put("index_cl", indexObject.getString("index_cl"));
	    values.put("index_ls", indexObject.getString("index_ls"));
	    values.put("index_ag", indexObject.getString("index_ag"));
	    values.put("index48", indexObject.getString("index48"));
	    values.put("index48_d", indexObject.getString("index48_d"));
	    values.put("index48_uv", indexObject.getString("index48_uv"));

	    // The provider deletes the old index row for this code before inserting, so this replaces
	    // it.
	    service.getContentResolver().insert(
		    WeatherContentProvider.weatherIndexUri, values);
	    // One notification after all writes tells the selected-city cursor to reload.
	    service.getApplicationContext().getContentResolver()
		    .notifyChange(WeatherContentProvider.selectCityUri, null);

	} catch (Exception ex) {
	    LogUtil.logError("WeatherManagerService", ex);
	}
    }

    @Override
    public final void setProgress(Integer progress) {
    }

}
