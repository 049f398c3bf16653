/*
 * Copies the checkbox state into the settings' bidirectional flag, writes it to the result intent
 * under "BIDIRECTIONAL", and then calls the settings' change hook.
 */
package com.jalnevo.player;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class BidirectionalCheckListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{

	private final CheckBox checkBox;
	final Settings settings;

	BidirectionalCheckListener(Settings settings, CheckBox checkBox)
	{
		super();
		this.settings = settings;
		this.checkBox = checkBox;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		settings.bidirectional = checkBox.isChecked();
		settings.resultIntent.putExtra("BIDIRECTIONAL", settings.bidirectional);
		// The hook runs last, so it already sees both the new flag and the updated intent extra.
		settings.onBidirectionalChanged();
	}
}
