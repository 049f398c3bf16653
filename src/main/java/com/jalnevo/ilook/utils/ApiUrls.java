/*
 * Builds the app's server endpoint URLs from one mutable base string. Each getter joins apiBaseUrl
 * with a fixed path at call time, so assigning a new base redirects every getter. clientUrl is a
 * separate full address that no getter here reads.
 */
package com.jalnevo.ilook.utils;

public final class ApiUrls {
	public static String clientUrl = "http://api.broadcaster.example:8080/mcms/api2/client.php";
	/**
	 * Keep this without a trailing slash, because every path appended below starts with "/".
	 */
	public static String apiBaseUrl = "http://api.broadcaster.example:8080/mcms/api2";

	public static String getConfigUrl() {
		return apiBaseUrl + "/config.php";
	}

	/**
	 * 关于
	 */
	public static String getAboutUrl() {
		return apiBaseUrl + "/mod/about/";
	}

	/**
	 * 评论
	 */
	public static String getCommentUrl() {
		return apiBaseUrl + "/mod/comment/";
	}

	/**
	 * 注册
	 */
	public static String getRegisterUrl() {
		return apiBaseUrl + "/mod/member/register.php";
	}

	/**
	 * 登录
	 */
	public static String getLoginUrl() {
		return apiBaseUrl + "/mod/member/login.php";
	}

	/**
	 * 举报
	 */
	public static String getReportUrl() {
		// Same script as getUgcIndexUrl, chosen by the mod=report query, so any further parameters
		// must be joined with "&", not "?".
		return apiBaseUrl + "/mod/ugc/index.php?mod=report";
	}

	/**
	 * 动态
	 */
	public static String getFeedsUrl() {
		return apiBaseUrl + "/mod/sns/feeds.php";
	}

	/**
	 * 好友
	 */
	public static String getFriendsUrl() {
		return apiBaseUrl + "/mod/sns/friends.php";
	}

	public static String getCategoryUrl() {
		return apiBaseUrl + "/mod/ugc/category.php";
	}

	public static String getBlockUrl() {
		return apiBaseUrl + "/mod/ugc/block.php";
	}

	public static String getUgcIndexUrl() {
		return apiBaseUrl + "/mod/ugc/index.php";
	}

}
