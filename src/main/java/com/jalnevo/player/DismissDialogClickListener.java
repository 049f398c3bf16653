package com.jalnevo.player;

import android.app.Dialog;
import android.view.View;

/**
 * View click handler that dismisses the given dialog; the activity reference is kept but not used
 * here.
 */
final class DismissDialogClickListener
    implements android.view.View.OnClickListener
{
	final AVPlayerMain mainActivity;
	 
    private final Dialog dialog;
     
    DismissDialogClickListener(AVPlayerMain avplayermain, Dialog dialog1)
    {
        super();
        mainActivity = avplayermain;
        dialog = dialog1;
    }
 
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
