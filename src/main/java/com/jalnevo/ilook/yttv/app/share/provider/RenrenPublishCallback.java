/*
 * Turns the reply to ShareTargetRenren's asynchronous status publish into a success or failure
 * toast through the provider. Only a result of 1 counts as success; any other result, a fault or a
 * service error goes to onPublishFailure.
 */
package com.jalnevo.ilook.yttv.app.share.provider;

import android.util.Log;

import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.common.ResponseBean;
import com.renren.api.connect.android.exception.RenrenError;
import com.renren.api.connect.android.status.StatusSetResponseBean;

final class RenrenPublishCallback extends AbstractRequestListener {
	
	
	final ShareTargetRenren renrenShare;
	
	RenrenPublishCallback(ShareTargetRenren renrenShare) {
		this.renrenShare = renrenShare;
	}
	
	@Override
	public final void onComplete(ResponseBean response) {
		// The cast relies on the request being the status-set publish that ShareTargetRenren.share
		// sends.
		StatusSetResponseBean statusResponse = (StatusSetResponseBean)response;
		if (statusResponse.getResult() == 1) {
			renrenShare.onPublishSuccess();
		} else {
			renrenShare.onPublishFailure();
		}
		
		Log.d("RenrenShare", "");
	}

	@Override
	public final void onFault(Throwable e) {
		renrenShare.onPublishFailure();
		
		Log.d("RenrenShare", "");
	}
	

	@Override
	public final void onRenrenError(RenrenError error) {
		Log.d("RenrenShare", "");
		renrenShare.onPublishFailure();
	}
}
