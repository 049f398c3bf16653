/*
 * Application object holding process-wide state: a singleton reference, the storage path used by
 * the image disk cache, the report service binding and the app config manager. onCreate does its
 * setup only in the main process, recognised by comparing the current process name with the
 * package name. Other processes get the instance and the data manager, but no storage path or
 * report service. A broadcast receiver switches the storage path between external storage and the
 * internal cache directory as media is mounted or ejected.
 */
package com.jalnevo.ilook.yttv.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.Utils;
import com.jalnevo.ilook.yttv.app.report.service.ReportManagerService;
import com.jalnevo.ilook.yttv.app.report.service.ReportProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ILookApplication extends Application {

	private MapManagerHolder dataManager;

	private List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Set in onCreate and null before that.
	 */
	private static ILookApplication instance;

	public static ILookApplication getInstance() {
		return instance;
	}

	/**
	 * Null until onCreate runs in the main process or a media broadcast arrives.
	 * BitmapLoader.loadBitmap creates its cache files under this path.
	 */
	private static String storagePath;

	
	public static String getStoragePath() {
		return storagePath;
	}

	public interface Listener {

		void onReady();

		void onMessage(String msg);
	}

	Listener listener;

	public final void setListener(Listener l) {
		listener = l;
	}

	public final MapManagerHolder getDataManager() {
		return dataManager;
	}

	public final void loadRemoteConfig() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		String productId = getPackageName();
		String platform = AppConfig.platformName;
		String version = Utils.getAppVersion(this);
		paramsMap.put("productId", productId);
		paramsMap.put("platform", platform);
		paramsMap.put("version", version);
		HttpRequest request = new HttpRequest(ApiUrls.clientUrl, paramsMap);
		request.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
		request.setCachePolicy(HttpRequest.CachePolicy.CachePolicyUseCacheIfRequestFail);
		request.setCallback(new ConfigRequestCallback(this, this));
		request.start();
	}

	/**
	 * Same parameters as loadRemoteConfig, but the URL comes from ApiUrls.getConfigUrl() at call
	 * time, after ConfigRequestCallback may have changed the base URL.
	 */
	public final void loadAppConfig() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		String productId = getPackageName();
		String version = Utils.getAppVersion(this);
		String platform = AppConfig.platformName;
		paramsMap.put("productId", productId);
		paramsMap.put("version", version);
		paramsMap.put("platform", platform);
		HttpRequest request = new HttpRequest(ApiUrls.getConfigUrl(),
				paramsMap);
		request.enableKeepCache();
		request.setCallback(new AppRequestCallback(this));
		request.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
		request.setCachePolicy(HttpRequest.CachePolicy.CachePolicyUseCacheIfRequestFail);
		request.start();
	}

	private ReportProvider reportService;

	public final ReportProvider getReportService() {
		return reportService;
	}

	private final class ReportServiceConnection implements ServiceConnection {

		public final void onServiceConnected(ComponentName name, IBinder service) {
			Log.d("ILookAppliaction", "onServiceConnected");
			// The binder is cast directly, so the bound service must return a ReportProvider. The
			// field stays null until this runs.
			ILookApplication.this.reportService = (ReportProvider) service;
		}

		public final void onServiceDisconnected(ComponentName name) {

		}

	}

	private final class MediaStateReceiver extends BroadcastReceiver {

		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
				Log.d("ILookAppliaction", "SD 不可用");
				// After an eject, new disk cache files go to the internal cache directory; files
				// already on the card are only reachable again after a remount.
				storagePath = getApplicationContext().getCacheDir().getAbsolutePath();
			}
			if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				Log.d("ILookAppliaction", "SD 可用");
				// The same directory onCreate uses, made again if it is not there.
				File storage = new File(Environment.getExternalStorageDirectory() + "/.iLook/");
				storage.mkdir();
				storagePath = storage.getAbsolutePath();
			}
		}

	}

	public final AppConfigManager getAppConfigManager() {
		return appConfigManager;
	}

	AppConfigManager appConfigManager;

	@Override
	public void onCreate() {
		super.onCreate();
		dataManager = new MapManagerHolder(this);
		instance = this;
		ApplicationInfo application = getApplicationInfo();
		// Fallback name used if the current pid is not found among the running processes.
		String processName = application.processName;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == android.os.Process.myPid()) {
				processName = procInfo.processName;
				break;
			}
		}
		// Processes of this app other than the main one skip receiver registration, service
		// binding and storage setup.
		if (application.packageName.equals(processName)) {
			MediaStateReceiver msr = new MediaStateReceiver();
			IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			// Highest priority so this receiver is among the first to get media changes. The
			// "file" scheme is needed because media broadcasts carry a file URI.
			intentFilter.setPriority(Integer.MAX_VALUE);
			intentFilter.addDataScheme("file");
			registerReceiver(msr, intentFilter);
			Log.d("ILookAppliaction", "ILookAppliaction create");
			Intent reportIntent = new Intent(this, ReportManagerService.class);
			bindService(reportIntent, new ReportServiceConnection(),
					BIND_AUTO_CREATE);
			File storageDir;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				storageDir = new File(
						Environment.getExternalStorageDirectory() + "/.iLook/");
				if (!storageDir.exists()) {
					// Only the final .iLook directory is created, since mkdir does not create
					// parents.
					storageDir.mkdir();
				}
			} else {
				storageDir = getApplicationContext().getCacheDir();
			}
			storagePath = storageDir.getAbsolutePath();
		}
	}
}
