/*
 * Each run shows msg as a short toast, with the provider's activity as context; the activity is
 * read at run time, not when the runnable is built.
 */
package com.jalnevo.ilook.yttv.app.share.provider;

import android.widget.Toast;

/**
 * Shows a share target's message on its activity.
 */
final class ToastRunnable implements Runnable {

	private final ShareProviderBase provider;
	private final String msg;

	ToastRunnable(ShareProviderBase provider, String msg) {
		this.provider = provider;
		this.msg = msg;
	}

	@Override
	public void run() {
		Toast.makeText(provider.activity, msg, Toast.LENGTH_SHORT).show();
	}
}
