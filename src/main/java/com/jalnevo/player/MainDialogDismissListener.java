/*
 * Button handler for AVPlayerMain dialogs that dismisses the DialogInterface passed to onClick,
 * whatever button index was pressed.
 */
package com.jalnevo.player;

import android.content.DialogInterface;

final class MainDialogDismissListener
    implements DialogInterface.OnClickListener
{
	final AVPlayerMain mainActivity;

    MainDialogDismissListener(AVPlayerMain mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }
}
