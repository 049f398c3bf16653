/*
 * On a click, shows an AlertDialog titled streamminvideoq that lists advstreamminvideoq, with a
 * fresh StreamMinVideoQualityItemListener handling the tap; settings serves as the dialog's
 * Context, and the TextView and labels are passed straight through to that listener.
 */
package com.jalnevo.player;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

final class StreamMinVideoQualityOpener implements View.OnClickListener {
	final Settings settings;
	private final TextView valueView;
	private final String[] labels;

	StreamMinVideoQualityOpener(Settings settings, TextView valueView, String[] labels) {
		this.settings = settings;
		this.valueView = valueView;
		this.labels = labels;
	}

	@Override
	public final void onClick(View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(settings);
		builder.setTitle(R.string.streamminvideoq);
		builder.setItems(R.array.advstreamminvideoq, new StreamMinVideoQualityItemListener(this, valueView, labels));
		builder.create().show();

	}
}
