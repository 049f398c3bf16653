/*
 * Copies the check box's state into the shared settings object whenever the box toggles. It then
 * records that value in the settings' result intent under the ADVDEBUG extra and tells settings
 * the value changed.
 */
package com.jalnevo.player;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class AdvDebugCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Settings settings;
    private final CheckBox checkBox;
    
    AdvDebugCheckListener(Settings settings, CheckBox checkBox) {
        this.settings = settings;
        this.checkBox = checkBox;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settings.advancedDebug = checkBox.isChecked();
        settings.resultIntent.putExtra("ADVDEBUG", settings.advancedDebug);
        settings.onAdvancedDebugChanged();
    }
}
