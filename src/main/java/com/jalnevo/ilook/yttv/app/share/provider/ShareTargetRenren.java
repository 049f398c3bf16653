/*
 * Shares a status through the Renren SDK. start asks the SDK to authorize against the activity,
 * and RenrenAuthCallback reports success back through notifyAuthorized. share publishes on a
 * single-thread executor created per call, and RenrenPublishCallback turns the reply into a toast.
 * Availability is whether the SDK session key is still valid.
 */
package com.jalnevo.ilook.yttv.app.share.provider;

import android.app.Activity;

import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.status.StatusHelper;
import com.renren.api.connect.android.status.StatusSetRequestParam;
import com.jalnevo.ilook.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShareTargetRenren extends ShareProviderBase {

	private Renren renren;
	
	public ShareTargetRenren(Activity activity) {
		super(activity);
		
		renren = new Renren("", "", "", activity);
	}

	@Override
	public final void share(String content) {
		StatusHelper helper = new StatusHelper(renren);

		try {
			StatusSetRequestParam param = new StatusSetRequestParam(content);
			ExecutorService executor = Executors.newSingleThreadExecutor();
			helper.asyncPublish(executor, param, new RenrenPublishCallback(this), true);
			// The publish already handed over still runs; the thread then ends.
			executor.shutdown();
		} catch (Throwable e) {
			LogUtil.logError("RenrenShare", e);
			onPublishFailure();
		}
	}
	
	@Override
	public final void start() {
		renren.authorize(activity, new RenrenAuthCallback(this));
	}
	
	@Override
	public final boolean isAvailable() {
		return renren.isSessionKeyValid();
	}
	
	@Override
	public final boolean cancelAuthorization() {
		renren.logout(activity);
		return super.cancelAuthorization();
	}
}
