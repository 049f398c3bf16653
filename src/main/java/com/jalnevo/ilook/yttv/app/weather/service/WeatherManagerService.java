/*
 * Keeps the stored weather of every selected city current by requesting it from a configured URL
 * and letting WeatherRequestCallback write the results through the content provider. A
 * single-thread scheduler calls run every refreshIntervalMinutes to refetch all selected cities
 * while the network is up. Start intents can also fetch one city (type 11) or refresh the selected
 * list (type 12). lastRefreshTime, shared between the scheduler thread and the main thread,
 * decides whether type 12 refetches everything or only the cities lacking today's forecast.
 * Without a weather config the service stops itself at creation.
 */
package com.jalnevo.ilook.yttv.app.weather.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.jalnevo.ilook.utils.CommonUtil;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.HttpRequest.CachePolicy;
import com.jalnevo.ilook.utils.HttpRequest.ReturnType;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.Utils;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.weather.provider.WeatherContentProvider;
import com.jalnevo.ilook.yttv.base.AppConfigManager;
import com.jalnevo.ilook.yttv.base.ILookApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WeatherManagerService extends Service implements Runnable {

	/**
	 * Volatile because run writes it on the scheduler thread while onStartCommand reads it on the
	 * main thread. Starting at creation time means a type 12 request in the first interval only
	 * fills in cities that are missing.
	 */
	private volatile long lastRefreshTime = System.currentTimeMillis();
	/**
	 * 天气URL
	 */
	private String weatherUrl = "";
	
	//刷新间隔（分钟）
	private int refreshIntervalMinutes = 10;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		
		AppConfigManager appConfigManager =	((ILookApplication) this.getApplication()).getAppConfigManager();
		
		
		if(appConfigManager != null && 	appConfigManager.getWeatherConfig() != null){
			
			this.weatherUrl = appConfigManager.getWeatherConfig().url;
			
			 
			refreshExecutor = Executors.newSingleThreadScheduledExecutor();
			// Both the first delay and the period are refreshIntervalMinutes * 60 seconds, which
			// is 600 with the default of 10, so no scheduled refresh runs at creation.
			refreshExecutor.scheduleAtFixedRate(this, refreshIntervalMinutes * 60,
					refreshIntervalMinutes * 60, TimeUnit.SECONDS);
			
			
		}else{
			this.stopSelf();
		}
	

		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshExecutor != null) {
			refreshExecutor.shutdownNow();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("WeatherManagerService", "onStartCommand");
		if (intent != null) {
			int type = intent.getIntExtra("type", -1);
			switch (type) {
			case 11:
				final String cityCode = intent.getStringExtra("code");
				this.fetchWeather(cityCode);
				break;
			case 12:
				// With 10 minutes the threshold is 600000 ms; an older last refresh refetches
				// every city, while a newer one refetches only the cities with no forecast for
				// today.
				if (System.currentTimeMillis() - this.lastRefreshTime > this.refreshIntervalMinutes * 1000 * 60) {
					this.refreshAllCities(true);
				} else {
					this.refreshAllCities(false);
				}
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void run() {
		
		if(CommonUtil.isNetworkConnected(this)){
			
		
			refreshAllCities(true);
			// The time is recorded only when a refresh was started, so an offline tick leaves the
			// next type 12 request free to refetch everything.
			this.lastRefreshTime = System.currentTimeMillis();
		}
	}

	/**
	 * 请求并刷新指定城市的天气
	 */
	private void fetchWeather(final String cityCode) {
		// An empty code or a missing network makes the call return silently with nothing fetched.
		if (!TextUtils.isEmpty(cityCode)) {
			if(CommonUtil.isNetworkConnected(this)){
				Log.d("WeatherManagerService", "onStartCommand>>>>\u3000" + cityCode);
				Map<String, String> params = new HashMap<String, String>();
				params.put("code", cityCode);
				HttpRequest request = new HttpRequest(
						Utils.getUrl(
								this.weatherUrl,
								params));
				request.setReturnType(ReturnType.ReturnTypeJson);
				request.setCachePolicy(CachePolicy.CachePolicyNone);
				request.setCallback(new WeatherRequestCallback(this, cityCode));
				request.start();
			}
		}
	}

	public static int getWeatherIconRes(final String code) {
		// Codes that are not all digits, or are not listed below, fall back to weather_qing; 9, 10
		// and 23 share one icon.
		int resId = R.drawable.weather_qing;
		if (!TextUtils.isEmpty(code) && TextUtils.isDigitsOnly(code)) {
			switch (Integer.parseInt(code)) {
			case 1:
				resId = R.drawable.weather_duoyun;
				break;
			case 2:
				resId = R.drawable.weather_yin;
				break;
			case 3:
				resId = R.drawable.weather_zhenyu;
				break;
			case 4:
				resId = R.drawable.weather_leiyu;
				break;
			case 7:
				resId = R.drawable.weather_xiaoyu;
				break;
			case 8:
				resId = R.drawable.weather_zhongyu;
				break;
			case 9:
			case 10:
			case 23:
				resId = R.drawable.weather_dayu;
				break;
			case 18:
				resId = R.drawable.weather_wu;
				break;
			}
		}

		return resId;
	}

	private ScheduledExecutorService refreshExecutor;

	/**
	 * 刷新所有城市
	 */
	private void refreshAllCities(final boolean refreshAll) {
		Log.d("WeatherManagerService", "schedule Refresh");
		final Cursor cursor = getContentResolver().query(
				WeatherContentProvider.selectCityUri, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Column 2 is wcode from the provider's left join, which is empty or null when the
				// city has no forecast for today; column 0 is the city code.
				if(refreshAll || TextUtils.isEmpty(cursor.getString(2))){
					fetchWeather(cursor.getString(0));
				}
			}
		} catch (Exception e) {
			LogUtil.logError("WeatherManagerService", e);
		} finally {
			cursor.close();
		}
	}
}
