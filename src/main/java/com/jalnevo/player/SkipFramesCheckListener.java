/*
 * Mirrors the skip-frames check box into Settings.skipFrames, stores it under the ADVSKIPFRAMES
 * result extra and then calls setSkipFrames, reading the state from the stored CheckBox rather
 * than the isChecked argument.
 */
package com.jalnevo.player;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class SkipFramesCheckListener implements CompoundButton.OnCheckedChangeListener {
	final Settings settings;
	private final CheckBox checkBox;

	SkipFramesCheckListener(Settings settings, CheckBox checkBox) {
		this.settings = settings;
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		settings.skipFrames = checkBox.isChecked();
		settings.resultIntent.putExtra("ADVSKIPFRAMES", settings.skipFrames);
		settings.setSkipFrames();
	}
}
