/*
 * Copies the hidden check box's state into Settings.hidden, records it under the HIDDEN extra of
 * the result intent, then calls setHidden so Settings can apply it.
 */
package com.jalnevo.player;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class HiddenCheckListener implements CompoundButton.OnCheckedChangeListener {
	final Settings settings;
	private final CheckBox checkBox;

	HiddenCheckListener(Settings settings, CheckBox checkBox) {
		this.settings = settings;
		this.checkBox = checkBox;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		settings.hidden = checkBox.isChecked();
		settings.resultIntent.putExtra("HIDDEN", settings.hidden);
		settings.setHidden();
	}
}
