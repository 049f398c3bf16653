package com.jalnevo.ilook.yttv.app.share.handler;

import android.content.Intent;

/**
 * 分享目标
 */
public interface ShareTarget {

	/**
	 * 启动分享目标
	 */
	void start();

	/**
	 * 处理分享相关 Activity 的返回结果.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 设置分享结束时的回调
	 */
	void setCallback(ShareCallback callback);

	/**
	 * 分享主要方法.
	 */
	void share(String text);
	
	/**
	 * 取消授权，清除本地保存的授权信息
	 */
	boolean cancelAuthorization();

	/**
	 * 是否可用
	 */
	boolean isAvailable();
}
