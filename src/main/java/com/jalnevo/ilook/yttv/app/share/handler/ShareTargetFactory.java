package com.jalnevo.ilook.yttv.app.share.handler;

import android.app.Activity;

import com.jalnevo.ilook.yttv.app.share.provider.ShareTargetRenren;
import com.jalnevo.ilook.yttv.app.share.provider.ShareTargetTencent;
import com.jalnevo.ilook.yttv.app.share.provider.ShareTargetWeibo;

import java.util.ArrayList;
import java.util.List;

/**
 * 工厂类
 * 
 */
public final class ShareTargetFactory {

	private Activity activity;

	public ShareTargetFactory(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 创建所有分享目标的实例
	 */
	public final List<ShareTarget> createTargets() {
		// The list always holds three new targets in this fixed order: Sina Weibo, Tencent Weibo,
		// Renren. Each call builds fresh instances, all bound to the same activity.
		List<ShareTarget> list = new ArrayList<ShareTarget>();
		list.add(new ShareTargetWeibo(activity));
		list.add(new ShareTargetTencent(activity));
		list.add(new ShareTargetRenren(activity));
		return list;
	}
}
