/*
 * Stand-in for the Renren SDK's status publisher (a sign-in and social service no registry serves): a publish answers on the executor: published while signed in with a text, else an error.
 */
package com.renren.api.connect.android.status;

import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.common.AbstractRequestListener;
import com.renren.api.connect.android.exception.RenrenError;

import java.util.concurrent.Executor;

public class StatusHelper {

	private final Renren renren;

	public StatusHelper(Renren renren) {
		this.renren = renren;
	}

	public void asyncPublish(Executor executor, final StatusSetRequestParam param,
			final AbstractRequestListener listener, boolean showError) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (!renren.isSessionKeyValid()) {
					listener.onRenrenError(new RenrenError("not signed in"));
				} else {
					listener.onComplete(new StatusSetResponseBean(param.status.isEmpty() ? 0 : 1));
				}
			}
		});
	}
}
