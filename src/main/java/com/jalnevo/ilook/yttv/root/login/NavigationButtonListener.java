/*
 * Opens the registration or login screen to match the clicked button, then finishes this
 * navigation screen.
 */
package com.jalnevo.ilook.yttv.root.login;

import android.content.Intent;
import android.view.View;

import com.jalnevo.ilook.yttv.R;

final class NavigationButtonListener implements View.OnClickListener {

	final NavigationActivity activity;

	NavigationButtonListener(NavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.btn_signup: {
			Intent intent = new Intent(this.activity, RegisterActivity.class);
			this.activity.startActivity(intent);
			break;
		}
		case R.id.btn_login: {
			Intent intent = new Intent(this.activity, LoginActivity.class);
			this.activity.startActivity(intent);
			break;
		}
		}
		// This runs for every click, including ids that match neither case. Back from the opened
		// screen therefore does not return here.
		this.activity.finish();
	}
}
