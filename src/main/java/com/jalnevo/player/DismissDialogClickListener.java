/*
 * View click handler that dismisses the Dialog passed to its constructor whenever the clicked view
 * is tapped.
 */
package com.jalnevo.player;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener
    implements android.view.View.OnClickListener
{
	final AVPlayerMain mainActivity;
	 
    /**
     * Held per instance, so each listener closes only its own dialog.
     */
    private final Dialog dialog;
     
    DismissDialogClickListener(AVPlayerMain mainActivity, Dialog dialog)
    {
        super();
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }
 
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
