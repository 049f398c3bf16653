/*
 * Ends ShareMenuActivity through finishWithoutAnimation once its exit animation completes, and
 * ignores the start and repeat events.
 */
package com.jalnevo.ilook.yttv.app.share;

import android.view.animation.Animation;

final class ShareMenuAnimationListener implements Animation.AnimationListener {
	
	private final ShareMenuActivity activity;
	
	ShareMenuAnimationListener(ShareMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.finishWithoutAnimation();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}

}
