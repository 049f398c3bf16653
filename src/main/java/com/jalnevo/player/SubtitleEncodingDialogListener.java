/*
 * When clicked, opens a dialog listing the SubtitleEncoding array resource. A
 * SubtitleEncodingItemListener, which is given this listener, the label and the encoding names,
 * handles the choice.
 */
package com.jalnevo.player;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

final class SubtitleEncodingDialogListener implements android.view.View.OnClickListener
{

	final Settings settings;
	private final TextView textView;
	private final String encodings[];

	SubtitleEncodingDialogListener(Settings settings, TextView textView, String encodingNames[])
	{
		super();
		this.settings = settings;
		this.textView = textView;
		encodings = encodingNames;
	}

	public final void onClick(View view)
	{
		// Settings is passed as the dialog's Context.
		AlertDialog.Builder builder = new AlertDialog.Builder(settings);
		builder.setTitle(R.string.subtitleencodingtype);
		builder.setIcon(R.drawable.icon);
		// The clicked row index is later used to index encodings, so that array must follow the
		// same order as SubtitleEncoding.
		builder.setItems(R.array.SubtitleEncoding, new SubtitleEncodingItemListener(this, textView, encodings));
		builder.create().show();
	}
}
