/*
 * Passes the outcome of a status update sent by ShareTargetWeibo to the provider's toast helpers,
 * without examining the response body.
 */
package com.jalnevo.ilook.yttv.app.share.provider;

import com.jalnevo.ilook.yttv.app.sns.sina.RequestCallback;

final class SinaPublishCallback implements RequestCallback.ResultListener {
	
	final ShareTargetWeibo sinaShare;
	
	SinaPublishCallback(ShareTargetWeibo sinaShare) {
		this.sinaShare = sinaShare;
	}
	
	@Override
	public final void onFailure() {
		sinaShare.onPublishFailure();
	}

	@Override
	public final void onSuccess(String response) {
		sinaShare.onPublishSuccess();
	}
}
