/*
 * On each click, builds a fresh list dialog over the settings activity from R.array.advmaxaudioq,
 * and hands the row's value label and option labels to the choice listener.
 */
package com.jalnevo.player;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

/**
 * Opens the maximum audio quality picker; each choice is handled by MaxAudioQualityClickListener.
 */
final class MaxAudioQualityOpener implements View.OnClickListener {
	final Settings settings;
	private final TextView valueView;
	private final String[] labels;

	MaxAudioQualityOpener(Settings settings, TextView valueView, String[] labels) {
		this.settings = settings;
		this.valueView = valueView;
		this.labels = labels;
	}

	@Override
	public final void onClick(View v) {
		// The choice listener receives this opener, so it can reach the Settings fields through
		// it.
		new AlertDialog.Builder(settings).setTitle(R.string.advmaxaudioq)
				.setItems(R.array.advmaxaudioq, new MaxAudioQualityClickListener(this, valueView, labels)).create().show();
	}
}
