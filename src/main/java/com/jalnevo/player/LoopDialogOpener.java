/*
 * On click, builds and shows a titled list dialog from the Loop array resource. Row picks go to a
 * LoopChoiceListener, which reaches the settings through this opener's settings field and updates
 * the same value view with the same labels.
 */
package com.jalnevo.player;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

final class LoopDialogOpener implements View.OnClickListener {
    final Settings settings;
    private final TextView valueView;
    private final String[] options;

    LoopDialogOpener(Settings settings, TextView valueView, String[] options) {
        this.settings = settings;
        this.valueView = valueView;
        this.options = options;
    }

    @Override
    public final void onClick(View v) {
        // The settings object serves as the dialog's Context.
        AlertDialog.Builder builder = new AlertDialog.Builder(settings);
        builder.setTitle(R.string.loop);
        builder.setItems(R.array.Loop, new LoopChoiceListener(this, valueView, options));
        builder.create().show();
    }
}
