/*
 * Handles a tap in a list dialog by storing the chosen position, 0 to 15, as
 * Settings.maxAudioQuality, notifying Settings, recording the value under ADVMAXAUDIOQ in the
 * result intent and showing the matching label. The Settings instance is reached through the
 * parent object on each click, while the TextView and the label array come in through the
 * constructor. Each case repeats the same four steps with its own number, so the stored value
 * always equals the position.
 */
package com.jalnevo.player;

import android.content.DialogInterface;
import android.widget.TextView;

final class MaxAudioQualityClickListener implements DialogInterface.OnClickListener {
	/**
	 * Used only for its settings field, so the shared Settings instance is looked up through it on
	 * every click rather than kept here.
	 */
	final MaxAudioQualityOpener parent;
	private final TextView valueView;
	/**
	 * Display text indexed by the same position as the chosen value; it needs at least as many
	 * entries as the highest case reached, which is 16 for position 15, or setText throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final String[] labels;

	MaxAudioQualityClickListener(MaxAudioQualityOpener opener, TextView valueView, String[] labels) {
		parent = opener;
		this.valueView = valueView;
		this.labels = labels;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Positions outside 0 to 15 match no case, so the field, the extra and the label all stay
		// as they were. For example, which = 4 stores 4, calls onMaxAudioQualityChanged, puts 4
		// under ADVMAXAUDIOQ and shows labels[4].
		switch (which) {
		case 0:
			parent.settings.maxAudioQuality = 0;
			// The callback runs before the extra is written, and the extra reads the field after
			// the callback returns, so it holds whatever value the field has at that point.
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[0]);
			break;
		case 1:
			parent.settings.maxAudioQuality = 1;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[1]);
			break;
		case 2:
			parent.settings.maxAudioQuality = 2;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[2]);
			break;
		case 3:
			parent.settings.maxAudioQuality = 3;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[3]);
			break;
		case 4:
			parent.settings.maxAudioQuality = 4;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[4]);
			break;
		case 5:
			parent.settings.maxAudioQuality = 5;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[5]);
			break;
		case 6:
			parent.settings.maxAudioQuality = 6;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[6]);
			break;
		case 7:
			parent.settings.maxAudioQuality = 7;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[7]);
			break;
		case 8:
			parent.settings.maxAudioQuality = 8;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[8]);
			break;
		case 9:
			parent.settings.maxAudioQuality = 9;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[9]);
			break;
		case 10:
			parent.settings.maxAudioQuality = 10;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[10]);
			break;
		case 11:
			parent.settings.maxAudioQuality = 11;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[11]);
			break;
		case 12:
			parent.settings.maxAudioQuality = 12;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[12]);
			break;
		case 13:
			parent.settings.maxAudioQuality = 13;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[13]);
			break;
		case 14:
			parent.settings.maxAudioQuality = 14;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[14]);
			break;
		case 15:
			parent.settings.maxAudioQuality = 15;
			parent.settings.onMaxAudioQualityChanged();
			parent.settings.resultIntent.putExtra("ADVMAXAUDIOQ", parent.settings.maxAudioQuality);
			valueView.setText(labels[15]);
			break;
		}
	}
}
