/*
 * Drives the login button on the settings screen as a toggle keyed on the shared
 * AppConfig.currentUser. With a user present, it deletes every stored profile row, clears the
 * current user and resets the label and button to the logged-out text. With no user, it starts
 * NavigationActivity instead.
 */
package com.jalnevo.ilook.yttv.root.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.root.login.NavigationActivity;
import com.jalnevo.ilook.yttv.root.login.dao.UserInfoDao;
import com.jalnevo.ilook.yttv.root.login.model.UserProfile;

final class LogoutListener implements View.OnClickListener {
	final SettingActivity activity;

	LogoutListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Any exception is logged; steps already done, such as deleted rows, stay done.
		try {
			if (AppConfig.currentUser != null) {
				UserInfoDao dao = new UserInfoDao(activity);
				// Every stored login goes: the profile itself has no row id.
				for (UserProfile stored : dao.loadAll()) {
					dao.deleteById(stored.getId());
				}
				// Cleared only after the rows are deleted, so an exception during deletion leaves
				// the user still marked as logged in.
				AppConfig.currentUser = null;
				((TextView) activity.findViewById(R.id.set_login_status_txt))
						.setText("尚未登录");
				((Button) activity.findViewById(R.id.set_login_btn))
						.setText(activity.getString(R.string.login));

			} else {
				// activity.context is the activity itself, set in onCreate.
				Intent intent = new Intent(activity.context,
						NavigationActivity.class);
				activity.context.startActivity(intent);
			}
		} catch (Exception e) {
			LogUtil.logError("SettingActivity", e);
		}
	}
}
