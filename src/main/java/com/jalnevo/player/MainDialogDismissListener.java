package com.jalnevo.player;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses; mainActivity is stored but unused.
 */
final class MainDialogDismissListener
    implements DialogInterface.OnClickListener
{
	final AVPlayerMain mainActivity;

    MainDialogDismissListener(AVPlayerMain avplayermain) {
        super();
        mainActivity = avplayermain;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
    	dialoginterface.dismiss();
    }
}
