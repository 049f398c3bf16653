package com.jalnevo.player;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

/**
 * Opens the maximum video quality chooser; each pick is applied by
 * StreamMaxVideoQualityItemListener.
 */
final class StreamMaxVideoQualityOpener implements View.OnClickListener{
    final Settings settings;
	private final TextView valueView;
	private final String[] labels;
	
	StreamMaxVideoQualityOpener(Settings settings, TextView valueView, String[] labels) {
	    this.settings = settings;
		this.valueView = valueView;
		this.labels = labels;
	}
	
	@Override
	public final void onClick(View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(settings);
        builder.setTitle(R.string.streammaxvideoq);
        // The entries come from advstreammaxvideoq, and a chosen position is used as an index into
        // both the switch and labels.
        builder.setItems(R.array.advstreammaxvideoq, new StreamMaxVideoQualityItemListener(this,valueView,labels));
        builder.create().show();
        
	}
}
