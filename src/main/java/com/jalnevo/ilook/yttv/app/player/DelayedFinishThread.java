/*
 * Waits half a second on its own thread and then finishes the given SurfaceActivity; an
 * interruption only shortens the wait, since finish still runs after the logged error.
 */
package com.jalnevo.ilook.yttv.app.player;

import com.jalnevo.ilook.utils.LogUtil;

final class DelayedFinishThread extends Thread {

	final SurfaceActivity activity;

	DelayedFinishThread(SurfaceActivity surfaceActivity) {
		activity = surfaceActivity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			LogUtil.logError("SurfaceActivity", e);
		}
		activity.finish();
	}
}
