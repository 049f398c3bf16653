package com.jalnevo.player;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses; mainActivity is stored but unused.
 */
final class MainDialogCancelListener
    implements DialogInterface.OnClickListener
{
    final AVPlayerMain mainActivity;

    MainDialogCancelListener(AVPlayerMain avplayermain) {
        super();
        mainActivity = avplayermain;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
    	dialoginterface.dismiss();
    }
}
