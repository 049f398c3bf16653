package com.jalnevo.ilook.yttv.root.login;

import android.view.View;

final class NavigationCloseListener implements View.OnClickListener {

	final NavigationActivity activity;

	NavigationCloseListener(NavigationActivity paramNavigationActivity) {
		this.activity = paramNavigationActivity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.finish();
	}
}
