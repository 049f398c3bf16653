package com.jalnevo.ilook.yttv.app.share.handler;

/**
 * 分享结束的回调
 */
public interface ShareCallback {
	/**
	 * 当分享结束时的回调
	 */
	void onComplete();
}
