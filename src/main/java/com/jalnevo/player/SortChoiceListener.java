/*
 * Applies a pick from the sort dialog. Row index 0, 1 or 2 becomes the shared settings' sort
 * order, settings is notified, the value goes into the settings' result intent under SORT, and the
 * value view shows that option's label.
 */
package com.jalnevo.player;

import android.content.DialogInterface;
import android.widget.TextView;

final class SortChoiceListener implements DialogInterface.OnClickListener {
    final SortDialogOpener opener;
    private final TextView valueView;
    private final String[] options;

    SortChoiceListener(SortDialogOpener opener, TextView valueView, String[] options) {
        this.opener = opener;
        this.valueView = valueView;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any index outside 0..2 falls through and changes nothing. The options array needs at
        // least three labels, or picking row 2 throws.
        switch (which) {
        case 0:
            opener.settings.sortOrder = 0;
            opener.settings.onSortChanged();
            opener.settings.resultIntent.putExtra("SORT", opener.settings.sortOrder);
            valueView.setText(options[0]);
            break;
        case 1:
            opener.settings.sortOrder = 1;
            opener.settings.onSortChanged();
            opener.settings.resultIntent.putExtra("SORT", opener.settings.sortOrder);
            valueView.setText(options[1]);
            break;
        case 2:
            opener.settings.sortOrder = 2;
            opener.settings.onSortChanged();
            opener.settings.resultIntent.putExtra("SORT", opener.settings.sortOrder);
            valueView.setText(options[2]);
            break;
        }
    }
}
