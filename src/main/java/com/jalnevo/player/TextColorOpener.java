/*
 * On a click, builds and shows an AlertDialog titled changetextcolor with the color icon, listing
 * the Colors array and handing each tap to a new TextColorItemListener; settings is used as the
 * dialog's Context.
 */
package com.jalnevo.player;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

final class TextColorOpener implements View.OnClickListener {
	final Settings settings;
	private final TextView valueView;
	private final String[] labels;

	TextColorOpener(Settings settings, TextView valueView, String[] labels) {
		this.settings = settings;
		this.valueView = valueView;
		this.labels = labels;
	}

	@Override
	public final void onClick(View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(settings);
		builder.setTitle(R.string.changetextcolor);
		builder.setIcon(R.drawable.color);
		builder.setItems(R.array.Colors, new TextColorItemListener(this, valueView, labels));
		builder.create().show();
	}
}
