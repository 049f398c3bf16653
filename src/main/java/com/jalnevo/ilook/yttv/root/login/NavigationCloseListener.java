/*
 * Finishes the navigation screen on click and opens no other screen.
 */
package com.jalnevo.ilook.yttv.root.login;

import android.view.View;

final class NavigationCloseListener implements View.OnClickListener {

	final NavigationActivity activity;

	NavigationCloseListener(NavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
