/*
 * On a click, builds and shows an AlertDialog titled with the streammaxaudioq string that lists
 * the advstreammaxaudioq array and hands each tap to a fresh StreamMaxAudioQualityItemListener;
 * settings doubles as the dialog's Context, so Settings must be a Context subclass.
 */
package com.jalnevo.player;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

final class StreamMaxAudioQualityOpener implements View.OnClickListener{
    final Settings settings;
	private final TextView valueView;
	private final String[] labels;
	
	StreamMaxAudioQualityOpener(Settings settings, TextView valueView, String[] labels) {
	    this.settings = settings;
		this.valueView = valueView;
		this.labels = labels;
	}
	
	@Override
	public final void onClick(View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(settings);
        builder.setTitle(R.string.streammaxaudioq);
        builder.setItems(R.array.advstreammaxaudioq, new StreamMaxAudioQualityItemListener(this,valueView,labels));
        builder.create().show();
        
	}
}
