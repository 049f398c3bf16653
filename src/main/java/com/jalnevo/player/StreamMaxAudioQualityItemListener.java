/*
 * Applies a pick from the stream maximum audio quality dialog. The tapped position, 0 to 15,
 * becomes Settings.streamMaxAudioQuality, Settings is told through onStreamMaxAudioQualityChanged,
 * the value is recorded under ADVSTREAMMAXAUDIOQ in the result intent, and the matching label is
 * shown in the value TextView. StreamMaxAudioQualityOpener creates a new instance for each dialog
 * it shows and passes itself in, so the Settings reached through parent is the one that opener was
 * built with. Each case differs only in its number, so the stored value always equals the
 * position.
 */
package com.jalnevo.player;

import android.content.DialogInterface;
import android.widget.TextView;

final class StreamMaxAudioQualityItemListener implements DialogInterface.OnClickListener{
    /**
     * Used only to reach parent.settings; the Settings fields and the result intent are shared
     * state that this listener writes into.
     */
    final StreamMaxAudioQualityOpener parent;
	private final TextView valueView;
	/**
	 * Same array the opener was given; labels[which] must exist for every position the dialog can
	 * report, which means 16 entries for positions 0 to 15.
	 */
	private final String[] labels;
	
	StreamMaxAudioQualityItemListener(StreamMaxAudioQualityOpener opener,TextView valueView, String[] labels) {
	    parent = opener;
		this.valueView = valueView;
		this.labels = labels;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    
	    // which is the index of the tapped item in the advstreammaxaudioq array; any index above
	    // 15 matches no case and leaves the setting, the result extra and the label unchanged.
	    switch(which){
        case  0: 
            parent.settings.streamMaxAudioQuality=0;
            // Settings is notified after the field is set and before the extra is written, so the
            // extra carries the field's value as it stands after the callback.
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            // Example: tapping the third item gives which = 2, so the field becomes 2,
            // ADVSTREAMMAXAUDIOQ is set to 2 and the TextView shows labels[2].
            valueView.setText(labels[0]);
            break;
        case  1: 
            parent.settings.streamMaxAudioQuality=1;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[1]);
            break;
        case  2: 
            parent.settings.streamMaxAudioQuality=2;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[2]);
            break;
        case  3: 
            parent.settings.streamMaxAudioQuality=3;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[3]);
            break;
        case  4: 
            parent.settings.streamMaxAudioQuality=4;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[4]);
            break;
        case  5: 
            parent.settings.streamMaxAudioQuality=5;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[5]);
            break;
        case  6: 
            parent.settings.streamMaxAudioQuality=6;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[6]);
            break;
        case  7: 
            parent.settings.streamMaxAudioQuality=7;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[7]);
            break;
        case  8: 
            parent.settings.streamMaxAudioQuality=8;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[8]);
            break;
        case  9: 
            parent.settings.streamMaxAudioQuality=9;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[9]);
            break;
        case 10: 
            parent.settings.streamMaxAudioQuality=10;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[10]);
            break;
        case 11: 
            parent.settings.streamMaxAudioQuality=11;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[11]);
            break;
        case 12: 
            parent.settings.streamMaxAudioQuality=12;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[12]);
            break;
        case 13: 
            parent.settings.streamMaxAudioQuality=13;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[13]);
            break;
        case 14: 
            parent.settings.streamMaxAudioQuality=14;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[14]);
            break;
        case 15: 
            parent.settings.streamMaxAudioQuality=15;
            parent.settings.onStreamMaxAudioQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXAUDIOQ",parent.settings.streamMaxAudioQuality);
            valueView.setText(labels[15]);
            break;
        }
	}
}
