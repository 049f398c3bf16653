/*
 * Holds app-wide settings and session state in public static fields that any code may read or
 * overwrite. currentUser starts null, and CommonUtil.sendComment tests it to choose between
 * sending the user's account and key or a location-based anonymous nickname.
 */
package com.jalnevo.ilook.utils;

import com.jalnevo.ilook.yttv.root.login.model.UserProfile;

/**
 * 全局默认配置
 */
public final class AppConfig
{
	/**
	 * 请求超时时间
	 */
	public static int timeoutMillis = 4000;

	/**
	 * 默认显示模式
	 */
	public static int defaultMode = 0;

	/**
	 * 是否使用缓存
	 */
	public static boolean cacheEnabled = true;

	/**
	 * 是否启动日志
	 */
	public static boolean loggingEnabled = true;

	public static String platformName = "android";

	/**
	 * 是否为调试模式
	 */
	public static boolean debugMode = false;

	/**
	 * 当前登录用户
	 */
	public static UserProfile currentUser = null;

	/**
	 * APK下载包名
	 */
	public static String downloadPackageName = "com.jalnevo.download";

	/**
	 * 路况key
	 */
	public static String roadInfoKey = "RoadInfo";

	public static String configUrl = "http://m.vendor.example/mcms/api/config.android.php?devide=android";

	/**
	 * Both callback getters return the same address, rebuilt from ApiUrls.apiBaseUrl on every call
	 * so they follow any change to the base.
	 */
	public static final String getCallbackUrl() {
		return ApiUrls.apiBaseUrl + "/mod/sns/callback.php";
	}

	public static final String getSnsCallbackUrl() {
		return ApiUrls.apiBaseUrl + "/mod/sns/callback.php";
	}


}
