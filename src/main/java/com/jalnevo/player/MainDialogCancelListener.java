/*
 * Dialog button handler that closes whichever dialog delivered the click, taking it from the
 * callback rather than from a stored field.
 */
package com.jalnevo.player;

import android.content.DialogInterface;

final class MainDialogCancelListener
    implements DialogInterface.OnClickListener
{
    final AVPlayerMain mainActivity;

    MainDialogCancelListener(AVPlayerMain mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }
}
