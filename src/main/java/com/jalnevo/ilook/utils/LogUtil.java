package com.jalnevo.ilook.utils;

import android.util.Log;

/**
 * 日志操作
 */
public final class LogUtil
{

	/**
	 * 错误日志
	 *
	 * @param tag 日志TAG
	 * @param t   异常对象
	 */
	public static void logError(String tag, Throwable t)
	{
		// The throwable itself is passed as well, so its stack trace reaches the log.
		Log.e(tag, t.getMessage(), t);
	}
}
