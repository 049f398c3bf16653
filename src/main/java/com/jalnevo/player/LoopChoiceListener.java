/*
 * Applies a pick from the loop dialog. The chosen row index becomes the audio loop value in the
 * shared settings, reached through the opener, and settings is told of the change. The value is
 * then written to the settings' result intent under AUDIOLOOP, and the value view shows the
 * matching option label.
 */
package com.jalnevo.player;

import android.content.DialogInterface;
import android.widget.TextView;

final class LoopChoiceListener implements DialogInterface.OnClickListener {
    final LoopDialogOpener opener;
    private final TextView valueView;
    private final String[] options;

    LoopChoiceListener(LoopDialogOpener opener, TextView valueView, String[] options) {
        this.opener = opener;
        this.valueView = valueView;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Indexes 0 to 3 map one-to-one onto loop values and label positions; any other index
        // falls through the switch and changes nothing. The options array needs at least four
        // entries, or picking row 3 throws ArrayIndexOutOfBoundsException.
        switch (which) {
        case 0:
            opener.settings.audioLoop = 0;
            opener.settings.onAudioLoopChanged();
            opener.settings.resultIntent.putExtra("AUDIOLOOP", opener.settings.audioLoop);
            valueView.setText(options[0]);
            break;
        case 1:
            opener.settings.audioLoop = 1;
            opener.settings.onAudioLoopChanged();
            opener.settings.resultIntent.putExtra("AUDIOLOOP", opener.settings.audioLoop);
            valueView.setText(options[1]);
            break;
        case 2:
            opener.settings.audioLoop = 2;
            opener.settings.onAudioLoopChanged();
            opener.settings.resultIntent.putExtra("AUDIOLOOP", opener.settings.audioLoop);
            valueView.setText(options[2]);
            break;
        case 3:
            opener.settings.audioLoop = 3;
            opener.settings.onAudioLoopChanged();
            opener.settings.resultIntent.putExtra("AUDIOLOOP", opener.settings.audioLoop);
            valueView.setText(options[3]);
            break;
        }
    }
}
