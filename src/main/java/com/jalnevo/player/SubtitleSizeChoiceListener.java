/*
 * Applies a pick from the subtitle size dialog. Row index 0, 1 or 2 becomes the shared settings'
 * subtitle size, settings is told of the change, the value is written to the settings' result
 * intent under SUBTITLESIZE, and the value view shows that option's label.
 */
package com.jalnevo.player;

import android.content.DialogInterface;
import android.widget.TextView;

final class SubtitleSizeChoiceListener implements DialogInterface.OnClickListener {
    final SubtitleSizeDialogOpener opener;
    private final TextView valueView;
    private final String[] options;

    SubtitleSizeChoiceListener(SubtitleSizeDialogOpener opener, TextView valueView, String[] options) {
        this.opener = opener;
        this.valueView = valueView;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Indexes outside 0..2 fall through and change nothing. The options array must hold at
        // least three labels, or row 2 throws ArrayIndexOutOfBoundsException.
        switch (which) {
        case 0:
            opener.settings.subtitleSize = 0;
            opener.settings.onSubtitleSizeChanged();
            opener.settings.resultIntent.putExtra("SUBTITLESIZE", opener.settings.subtitleSize);
            valueView.setText(options[0]);
            break;
        case 1:
            opener.settings.subtitleSize = 1;
            opener.settings.onSubtitleSizeChanged();
            opener.settings.resultIntent.putExtra("SUBTITLESIZE", opener.settings.subtitleSize);
            valueView.setText(options[1]);
            break;
        case 2:
            opener.settings.subtitleSize = 2;
            opener.settings.onSubtitleSizeChanged();
            opener.settings.resultIntent.putExtra("SUBTITLESIZE", opener.settings.subtitleSize);
            valueView.setText(options[2]);
            break;
        }
    }
}
