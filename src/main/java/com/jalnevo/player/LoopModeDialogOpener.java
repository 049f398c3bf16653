/*
 * On click, shows the same titled Loop list dialog as the plain loop opener, but hands row picks
 * to a LoopModeChoiceListener. That listener is built with this opener and with the value view and
 * option labels this opener was given.
 */
package com.jalnevo.player;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

final class LoopModeDialogOpener implements View.OnClickListener {
    final Settings settings;
    private final TextView valueView;
    private final String[] options;

    LoopModeDialogOpener(Settings settings, TextView valueView, String[] options) {
        this.settings = settings;
        this.valueView = valueView;
        this.options = options;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(settings);
        builder.setTitle(R.string.loop);
        builder.setItems(R.array.Loop, new LoopModeChoiceListener(this, valueView, options));
        builder.create().show();
    }
}
