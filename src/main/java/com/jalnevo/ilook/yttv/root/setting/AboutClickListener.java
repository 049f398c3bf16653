/*
 * Opens the about screen when the bound view is clicked, using the settings activity as the
 * launching context.
 */
package com.jalnevo.ilook.yttv.root.setting;

import android.content.Intent;
import android.view.View;

import com.jalnevo.ilook.yttv.root.about.AboutActivity;

final class AboutClickListener implements View.OnClickListener {

	final SettingActivity activity;

	AboutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 关于界面
        activity.startActivity(new Intent(activity, AboutActivity.class));
	}
}
