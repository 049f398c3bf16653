/*
 * On click, shows a titled list dialog built from the SubtitleSize array resource. Row picks are
 * handed to a SubtitleSizeChoiceListener that gets this opener, the value view and the labels.
 */
package com.jalnevo.player;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

final class SubtitleSizeDialogOpener implements View.OnClickListener {
    /**
     * SubtitleSizeChoiceListener reaches the settings through this package-private field.
     */
    final Settings settings;
    private final TextView valueView;
    private final String[] options;

    SubtitleSizeDialogOpener(Settings settings, TextView valueView, String[] options) {
        this.settings = settings;
        this.valueView = valueView;
        this.options = options;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(settings);
        builder.setTitle(R.string.subtitlesize);
        builder.setItems(R.array.SubtitleSize, new SubtitleSizeChoiceListener(this, valueView, options));
        builder.create().show();
    }
}
