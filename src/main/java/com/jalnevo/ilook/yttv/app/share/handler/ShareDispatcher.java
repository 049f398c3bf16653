/*
 * Wraps one share target picked by an integer type and starts it as soon as it is built. Later
 * calls go straight to that target: the hosting activity forwards its onActivityResult calls so
 * the target can finish its flow, and share hands it the text to publish.
 */
package com.jalnevo.ilook.yttv.app.share.handler;

import android.app.Activity;
import android.content.Intent;

import com.jalnevo.ilook.yttv.app.share.provider.ShareTargetRenren;
import com.jalnevo.ilook.yttv.app.share.provider.ShareTargetTencent;
import com.jalnevo.ilook.yttv.app.share.provider.ShareTargetWeibo;

public final class ShareDispatcher {

	private Activity activity;

	private ShareTarget target;

	private int shareType;

	/**
	 * shareType 1 picks Sina Weibo, 2 picks Tencent Weibo and 3 picks Renren. Only these three
	 * values assign a target.
	 */
	public ShareDispatcher(Activity activity, int shareType) {
		this.activity = activity;
		this.shareType = shareType;
		switch (this.shareType) {
		case 1:// 微博
			target = new ShareTargetWeibo(this.activity);
			break;
		case 2:// 腾讯微博
			target = new ShareTargetTencent(this.activity);
			break;
		case 3:// 人人网
			target = new ShareTargetRenren(this.activity);
			break;
		}
		// Starting happens inside the constructor, so creating a dispatcher is enough to begin the
		// target's flow.
		target.start();
	}

	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		target.onActivityResult(requestCode, resultCode, data);
	}

	public final void share(String text) {
		target.share(text);
	}
}
