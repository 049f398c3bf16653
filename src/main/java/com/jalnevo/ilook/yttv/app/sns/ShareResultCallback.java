package com.jalnevo.ilook.yttv.app.sns;

import android.content.Intent;

import com.jalnevo.ilook.yttv.app.share.handler.ShareCallback;

final class ShareResultCallback implements ShareCallback {

		final WeiBoDetail detail;

		/**
		 * While <code>true</code>, completion may still start the intent; it
		 * is cleared once the intent has been started.
		 */
		boolean pending;

		private final Intent intent;

		ShareResultCallback(final WeiBoDetail activity, final Intent intent) {
			this.detail = activity;
			this.intent = intent;
			pending = true;
		}

		@Override
		public void onComplete() {
			// The pending check happens under this object's lock, but the flag is cleared later on
			// the UI thread, so several completions before that may each post a start.
			synchronized (this) {
				if (pending) {
					detail.runOnUiThread(new ShareStartRunnable(this, intent));
				}
			}
		}

	}
