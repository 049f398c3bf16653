/*
 * Maps a tapped colour entry, 0 to 7, to an android.graphics.Color constant in Settings.textColor
 * and shows the matching label, then records the colour under COLOR in the result intent and calls
 * setTextColor.
 */
package com.jalnevo.player;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

final class TextColorItemListener implements DialogInterface.OnClickListener {
	final TextColorOpener parent;
	private final TextView valueView;
	private final String[] labels;

	TextColorItemListener(TextColorOpener opener, TextView valueView, String[] labels) {
		parent = opener;
		this.valueView = valueView;
		this.labels = labels;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			parent.settings.textColor = Color.WHITE;
			valueView.setText(labels[0]);
			break;
		case 1:
			parent.settings.textColor = Color.GRAY;
			valueView.setText(labels[1]);
			break;
		case 2:
			parent.settings.textColor = Color.GREEN;
			valueView.setText(labels[2]);
			break;
		case 3:
			parent.settings.textColor = Color.RED;
			valueView.setText(labels[3]);
			break;
		case 4:
			parent.settings.textColor = Color.BLUE;
			valueView.setText(labels[4]);
			break;
		case 5:
			parent.settings.textColor = Color.YELLOW;
			valueView.setText(labels[5]);
			break;
		case 6:
			parent.settings.textColor = Color.MAGENTA;
			valueView.setText(labels[6]);
			break;
		case 7:
			parent.settings.textColor = Color.CYAN;
			valueView.setText(labels[7]);
			break;
		}
		// These two steps run after the switch for any which, so a position outside 0 to 7
		// re-sends and re-applies the previous colour. Example: which = 3 sets Color.RED, shows
		// labels[3], then writes Color.RED under COLOR.
		parent.settings.resultIntent.putExtra("COLOR", parent.settings.textColor);
		parent.settings.setTextColor();
	}
}
