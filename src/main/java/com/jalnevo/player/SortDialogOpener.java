/*
 * On click, opens a titled sort list dialog from the Sort array resource. Row picks go to a
 * SortChoiceListener built with this opener, the value view and the labels, and that listener
 * changes the settings held here.
 */
package com.jalnevo.player;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

final class SortDialogOpener implements View.OnClickListener {
    /**
     * SortChoiceListener reaches the settings through this package-private field.
     */
    final Settings settings;
    private final TableRow row;
    private final TextView valueView;
    private final String[] options;

    SortDialogOpener(Settings settings, TableRow row, TextView valueView, String[] options) {
        this.settings = settings;
        this.row = row;
        this.valueView = valueView;
        this.options = options;
    }

    @Override
    public final void onClick(View v) {
        row.setBackgroundColor(Color.YELLOW);
        // The settings object serves as the dialog's Context.
        AlertDialog.Builder builder = new AlertDialog.Builder(settings);
        builder.setTitle(R.string.sortby);
        builder.setItems(R.array.Sort, new SortChoiceListener(this, valueView, options));
        row.setBackgroundColor(Color.TRANSPARENT);
        builder.create().show();
    }
}
