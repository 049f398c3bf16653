/*
 * Receives the outcome of the authorization started by ShareTargetRenren.start. Completion calls
 * notifyAuthorized so the share callback runs; a cancelled login closes the provider's activity,
 * while a cancelled authorization or an error is only logged and leaves the screen open.
 */
package com.jalnevo.ilook.yttv.app.share.provider;

import android.os.Bundle;
import android.util.Log;

import com.renren.api.connect.android.exception.RenrenAuthError;
import com.renren.api.connect.android.view.RenrenAuthListener;

final class RenrenAuthCallback implements RenrenAuthListener {
	
	final ShareTargetRenren renrenShare;
	
	RenrenAuthCallback(ShareTargetRenren renrenShare) {
		this.renrenShare = renrenShare;
	}

	@Override
	public final void onCancelAuth(Bundle values) {
		Log.d("RenrenShare", "onCancelAuth");
	}

	@Override
	public final void onCancelLogin() {
		Log.d("RenrenShare", "onCancelLogin");
		renrenShare.activity.finish();
	}

	@Override
	public final void onComplete(Bundle values) {
		Log.d("RenrenShare", "onComplete");
		renrenShare.notifyAuthorized();
	}
	@Override
	public final void onRenrenAuthError(RenrenAuthError error) {
		Log.d("RenrenShare", "onRenrenAuthError");
	}
}
