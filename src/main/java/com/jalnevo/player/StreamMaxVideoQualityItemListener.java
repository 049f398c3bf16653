/*
 * Applies a pick from the stream maximum video quality dialog. The tapped position, 0 to 21, is
 * stored as Settings.streamMaxVideoQuality, Settings is notified through
 * onStreamMaxVideoQualityChanged, the value is put into the result intent under
 * ADVSTREAMMAXVIDEOQ, and the matching label is shown. StreamMaxVideoQualityOpener builds one of
 * these for every dialog it opens and hands over itself, its TextView and its label array, so all
 * writes go to the Settings instance that opener holds. The 22 cases share one shape and each
 * stores its own position, so the switch acts as a bounds check on which.
 */
package com.jalnevo.player;

import android.content.DialogInterface;
import android.widget.TextView;

final class StreamMaxVideoQualityItemListener implements DialogInterface.OnClickListener{
    /**
     * Kept only so each click can reach parent.settings, whose fields and result intent this
     * listener writes.
     */
    final StreamMaxVideoQualityOpener parent;
	/**
	 * Shows the current choice; it is updated last, after the setting and the extra, so it changes
	 * only once those steps have run.
	 */
	private final TextView valueView;
	/**
	 * Indexed by the tapped position, so it must hold at least 22 entries for position 21 to be
	 * shown without an ArrayIndexOutOfBoundsException.
	 */
	private final String[] labels;
	
	StreamMaxVideoQualityItemListener(StreamMaxVideoQualityOpener opener,TextView valueView, String[] labels) {
	    parent = opener;
		this.valueView = valueView;
		this.labels = labels;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    
	    // which is the position of the tapped entry in advstreammaxvideoq; values below 0 or above
	    // 21 fall through with no effect on the field, the extra or the label.
	    switch(which){
        case  0: 
            parent.settings.streamMaxVideoQuality=0;
            // The change callback runs with the new field value already set, and the extra is read
            // back from the field only after the callback returns, so the extra reflects whatever
            // value the field then holds.
            parent.settings.onStreamMaxVideoQualityChanged();
            // putExtra with the same key replaces any earlier value, so repeated picks in one
            // session leave only the latest position in the result intent.
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[0]);
            break;
        case  1: 
            parent.settings.streamMaxVideoQuality=1;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[1]);
            break;
        case  2: 
            parent.settings.streamMaxVideoQuality=2;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[2]);
            break;
        case  3: 
            parent.settings.streamMaxVideoQuality=3;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[3]);
            break;
        case  4: 
            parent.settings.streamMaxVideoQuality=4;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[4]);
            break;
        case  5: 
            parent.settings.streamMaxVideoQuality=5;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[5]);
            break;
        case  6: 
            parent.settings.streamMaxVideoQuality=6;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[6]);
            break;
        case  7: 
            parent.settings.streamMaxVideoQuality=7;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[7]);
            break;
        case  8: 
            parent.settings.streamMaxVideoQuality=8;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[8]);
            break;
        case  9: 
            parent.settings.streamMaxVideoQuality=9;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[9]);
            break;
        // Example: tapping the eleventh entry gives which = 10, which stores 10, passes 10 under
        // ADVSTREAMMAXVIDEOQ and shows labels[10].
        case 10: 
            parent.settings.streamMaxVideoQuality=10;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[10]);
            break;
        case 11: 
            parent.settings.streamMaxVideoQuality=11;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[11]);
            break;
        case 12: 
            parent.settings.streamMaxVideoQuality=12;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[12]);
            break;
        case 13: 
            parent.settings.streamMaxVideoQuality=13;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[13]);
            break;
        case 14: 
            parent.settings.streamMaxVideoQuality=14;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[14]);
            break;
        case 15: 
            parent.settings.streamMaxVideoQuality=15;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[15]);
            break;
        case 16: 
            parent.settings.streamMaxVideoQuality=16;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[16]);
            break;
        case 17: 
            parent.settings.streamMaxVideoQuality=17;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[17]);
            break;
        case 18: 
            parent.settings.streamMaxVideoQuality=18;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[18]);
            break;
        case 19: 
            parent.settings.streamMaxVideoQuality=19;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[19]);
            break;
        case 20: 
            parent.settings.streamMaxVideoQuality=20;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[20]);
            break;
        // Last handled position; an entry added to the resource array needs a matching case here
        // and a matching label, or tapping it has no effect.
        case 21: 
            parent.settings.streamMaxVideoQuality=21;
            parent.settings.onStreamMaxVideoQualityChanged();
            parent.settings.resultIntent.putExtra("ADVSTREAMMAXVIDEOQ",parent.settings.streamMaxVideoQuality);
            valueView.setText(labels[21]);
            break;
        }
	}
}
