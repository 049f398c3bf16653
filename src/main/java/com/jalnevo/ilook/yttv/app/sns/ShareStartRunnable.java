/*
 * Posted to the UI thread when a share completes; it clears the owner's pending flag, so later
 * completions post nothing, then starts the intent.
 */
package com.jalnevo.ilook.yttv.app.sns;

import android.content.Intent;

final class ShareStartRunnable implements Runnable {

		final ShareResultCallback owner;

		private final Intent intent;

		ShareStartRunnable(final ShareResultCallback owner, final Intent intent) {
			this.owner = owner;
			this.intent = intent;
		}

		@Override
		public void run() {
			owner.pending = false;
			owner.detail.startActivity(intent);
		}

	}
