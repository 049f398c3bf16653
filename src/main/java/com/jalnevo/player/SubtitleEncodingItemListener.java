/*
 * Applies a choice from the subtitle encoding dialog. It shows the chosen name in the label,
 * stores the index in the settings, writes it under "SUBTITLEENCODING" and calls the change hook.
 */
package com.jalnevo.player;

import android.content.DialogInterface;
import android.widget.TextView;

final class SubtitleEncodingItemListener
	implements android.content.DialogInterface.OnClickListener
{

	private final TextView textView;
	private final String encodings[];
	final SubtitleEncodingDialogListener parent;

	SubtitleEncodingItemListener(SubtitleEncodingDialogListener parent, TextView textView, String encodingNames[])
	{
		super();
		this.parent = parent;
		this.textView = textView;
		encodings = encodingNames;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// An index past the end of encodings throws here, before any setting changes.
		textView.setText(encodings[which]);
		// The position is stored, not the name; for example, picking the third entry stores 2.
		parent.settings.subtitleEncoding = which;
		parent.settings.resultIntent.putExtra("SUBTITLEENCODING", parent.settings.subtitleEncoding);
		parent.settings.onSubtitleEncodingChanged();
	}
}
