package com.jalnevo.player;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class AdvFfmpegCheckListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{

	private final CheckBox checkBox;
	final Settings settings;

	AdvFfmpegCheckListener(Settings settings, CheckBox checkbox)
	{
		super();
		this.settings = settings;
		this.checkBox = checkbox;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
	{
		// Reads the bound checkbox, not the isChecked argument, so it assumes that checkbox is the
		// source.
		settings.advFfmpeg = checkBox.isChecked();
		// The value is stored in resultIntent before the change hook runs.
		settings.resultIntent.putExtra("ADVFFMPEG", settings.advFfmpeg);
		settings.onAdvFfmpegChanged();
	}
}
