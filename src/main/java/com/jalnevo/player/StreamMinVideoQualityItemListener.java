/*
 * Applies a pick from the stream minimum video quality dialog. The tapped position, 0 to 12,
 * becomes Settings.streamMinVideoQuality, Settings is notified through
 * onStreamMinVideoQualityChanged, the value is written under ADVSTREAMMINVIDEOQ in the result
 * intent and the matching label is displayed. StreamMinVideoQualityOpener creates one of these per
 * dialog and passes itself as parent, so the writes land in the Settings instance it holds.
 */
package com.jalnevo.player;

import android.content.DialogInterface;
import android.widget.TextView;

final class StreamMinVideoQualityItemListener implements DialogInterface.OnClickListener {
	/**
	 * Used only to reach parent.settings, the shared Settings instance written on every click.
	 */
	final StreamMinVideoQualityOpener parent;
	private final TextView valueView;
	/**
	 * Read at the chosen position, so it needs at least 13 entries for position 12 to display.
	 */
	private final String[] labels;

	StreamMinVideoQualityItemListener(StreamMinVideoQualityOpener opener, TextView valueView, String[] labels) {
		parent = opener;
		this.valueView = valueView;
		this.labels = labels;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only positions 0 to 12 are handled; any other which changes nothing, not even the label.
		switch (which) {
			case 0:
				parent.settings.streamMinVideoQuality = 0;
				// Settings is notified after the field changes and before the extra is written,
				// and the extra reads the field again afterwards.
				parent.settings.onStreamMinVideoQualityChanged();
				// Repeated picks overwrite the same extra key, so only the most recent choice is
				// carried back in the result intent.
				parent.settings.resultIntent.putExtra("ADVSTREAMMINVIDEOQ", parent.settings.streamMinVideoQuality);
				valueView.setText(labels[0]);
				break;
			case 1:
				parent.settings.streamMinVideoQuality = 1;
				parent.settings.onStreamMinVideoQualityChanged();
				parent.settings.resultIntent.putExtra("ADVSTREAMMINVIDEOQ", parent.settings.streamMinVideoQuality);
				valueView.setText(labels[1]);
				break;
			case 2:
				parent.settings.streamMinVideoQuality = 2;
				parent.settings.onStreamMinVideoQualityChanged();
				parent.settings.resultIntent.putExtra("ADVSTREAMMINVIDEOQ", parent.settings.streamMinVideoQuality);
				valueView.setText(labels[2]);
				break;
			case 3:
				parent.settings.streamMinVideoQuality = 3;
				parent.settings.onStreamMinVideoQualityChanged();
				parent.settings.resultIntent.putExtra("ADVSTREAMMINVIDEOQ", parent.settings.streamMinVideoQuality);
				valueView.setText(labels[3]);
				break;
			case 4:
				parent.settings.streamMinVideoQuality = 4;
				parent.settings.onStreamMinVideoQualityChanged();
				parent.settings.resultIntent.putExtra("ADVSTREAMMINVIDEOQ", parent.settings.streamMinVideoQuality);
				valueView.setText(labels[4]);
				break;
			case 5:
				parent.settings.streamMinVideoQuality = 5;
				parent.settings.onStreamMinVideoQualityChanged();
				parent.settings.resultIntent.putExtra("ADVSTREAMMINVIDEOQ", parent.settings.streamMinVideoQuality);
				valueView.setText(labels[5]);
				break;
			case 6:
				parent.settings.streamMinVideoQuality = 6;
				parent.settings.onStreamMinVideoQualityChanged();
				parent.settings.resultIntent.putExtra("ADVSTREAMMINVIDEOQ", parent.settings.streamMinVideoQuality);
				valueView.setText(labels[6]);
				break;
			case 7:
				parent.settings.streamMinVideoQuality = 7;
				parent.settings.onStreamMinVideoQualityChanged();
				parent.settings.resultIntent.putExtra("ADVSTREAMMINVIDEOQ", parent.settings.streamMinVideoQuality);
				valueView.setText(labels[7]);
				break;
			case 8:
				parent.settings.streamMinVideoQuality = 8;
				parent.settings.onStreamMinVideoQualityChanged();
				parent.settings.resultIntent.putExtra("ADVSTREAMMINVIDEOQ", parent.settings.streamMinVideoQuality);
				valueView.setText(labels[8]);
				break;
			case 9:
				parent.settings.streamMinVideoQuality = 9;
				parent.settings.onStreamMinVideoQualityChanged();
				parent.settings.resultIntent.putExtra("ADVSTREAMMINVIDEOQ", parent.settings.streamMinVideoQuality);
				valueView.setText(labels[9]);
				break;
			case 10:
				parent.settings.streamMinVideoQuality = 10;
				parent.settings.onStreamMinVideoQualityChanged();
				parent.settings.resultIntent.putExtra("ADVSTREAMMINVIDEOQ", parent.settings.streamMinVideoQuality);
				valueView.setText(labels[10]);
				break;
			case 11:
				parent.settings.streamMinVideoQuality = 11;
				parent.settings.onStreamMinVideoQualityChanged();
				parent.settings.resultIntent.putExtra("ADVSTREAMMINVIDEOQ", parent.settings.streamMinVideoQuality);
				valueView.setText(labels[11]);
				break;
			// Example: which = 12 stores 12, sends 12 under ADVSTREAMMINVIDEOQ and shows
			// labels[12], the last label this switch can reach.
			case 12:
				parent.settings.streamMinVideoQuality = 12;
				parent.settings.onStreamMinVideoQualityChanged();
				parent.settings.resultIntent.putExtra("ADVSTREAMMINVIDEOQ", parent.settings.streamMinVideoQuality);
				valueView.setText(labels[12]);
				break;
		}
	}
}
