package com.jalnevo.ilook.yttv.app.share;

import android.view.animation.Animation;

final class ShareMenuAnimationListener implements Animation.AnimationListener {
	
	private final ShareMenuActivity activity;
	
	ShareMenuAnimationListener(ShareMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationEnd(Animation arg0) {
		activity.finishWithoutAnimation();
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {}

	@Override
	public final void onAnimationStart(Animation arg0) {}

}
