/*
 * Mirrors the checkbox's state into the settings' advFfmpeg flag, records that flag under
 * "ADVFFMPEG" in the settings' result intent, and then tells the settings it changed.
 */
package com.jalnevo.player;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class AdvFfmpegCheckListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{

	private final CheckBox checkBox;
	final Settings settings;

	AdvFfmpegCheckListener(Settings settings, CheckBox checkBox)
	{
		super();
		this.settings = settings;
		this.checkBox = checkBox;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// The flag is read from the stored checkbox rather than from isChecked, so the value saved
		// is whatever that checkbox shows.
		settings.advFfmpeg = checkBox.isChecked();
		settings.resultIntent.putExtra("ADVFFMPEG", settings.advFfmpeg);
		settings.onAdvFfmpegChanged();
	}
}
