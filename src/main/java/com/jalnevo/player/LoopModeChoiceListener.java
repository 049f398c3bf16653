package com.jalnevo.player;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * The video counterpart of LoopChoiceListener: stores the chosen index 0..3 as videoLoop and returns
 * it under "VIDEOLOOP" in the result intent.
 */
final class LoopModeChoiceListener implements DialogInterface.OnClickListener {
    final LoopModeDialogOpener opener;
    private final TextView valueView;
    private final String[] options;

    LoopModeChoiceListener(LoopModeDialogOpener opener, TextView valueView, String[] options) {
        this.opener = opener;
        this.valueView = valueView;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only indexes 0..3 are stored and shown, so options needs at least four entries. Others
        // are ignored.
        if (which >= 0 && which <= 3) {
            opener.settings.videoLoop = which;
            opener.settings.onVideoLoopChanged();
            // Put after onVideoLoopChanged, as an int.
            opener.settings.resultIntent.putExtra("VIDEOLOOP", opener.settings.videoLoop);
            valueView.setText(options[which]);
        }
    }
}
