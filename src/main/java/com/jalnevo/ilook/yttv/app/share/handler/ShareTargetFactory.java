package com.jalnevo.ilook.yttv.app.share.handler;

import android.app.Activity;

import com.jalnevo.ilook.yttv.app.share.provider.ShareTargetSms;
import com.jalnevo.ilook.yttv.app.share.provider.ShareTargetWeibo;
import com.jalnevo.ilook.yttv.app.share.provider.ShareTargetWeixin;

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
		// The list always holds three new targets in this fixed order: Weibo, Weixin, SMS. Each
		// call builds fresh instances, all bound to the same activity.
		List<ShareTarget> list = new ArrayList<ShareTarget>();
		ShareTargetWeibo st1 = new ShareTargetWeibo(activity);
		list.add(st1);
		ShareTargetWeixin st2 = new ShareTargetWeixin(activity);
		list.add(st2);
		ShareTargetSms st3 = new ShareTargetSms(activity);
		list.add(st3);
		return list;
	}
}
