/*
 * Copies the subtitle check box's state into Settings.subtitle, records it under the SUBTITLE
 * result extra and then calls setSubtitle, reading the state from the stored CheckBox.
 */
package com.jalnevo.player;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class SubtitleCheckListener implements CompoundButton.OnCheckedChangeListener {
	final Settings settings;
	private final CheckBox checkBox;

	SubtitleCheckListener(Settings settings, CheckBox checkBox) {
		this.settings = settings;
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		settings.subtitle = checkBox.isChecked();
		settings.resultIntent.putExtra("SUBTITLE", settings.subtitle);
		settings.setSubtitle();
	}
}
