/*
 * Key listener for ProgressTask's loading dialog: a back press while that dialog is showing closes
 * it and finishes the owning activity.
 */
package com.jalnevo.ilook.yttv.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener{
	final ProgressTask task;
	
	BackKeyListener(ProgressTask task){
		this.task = task;
	}
	
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (task.activity.loadingDialog.isShowing()) {
				task.activity.loadingDialog.dismiss();
				task.activity.finish();
			}
			// Back is always reported as consumed, even when the dialog is not showing. Other keys
			// pass through.
			ret = true;
		}
		return ret;
	}
};
