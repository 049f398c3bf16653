/*
 * Finishes the given PlayerActivity whichever dialog button is pressed; PlayerActivity sets it on
 * its error dialog.
 */
package com.jalnevo.ilook.yttv.app.player;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {

	final PlayerActivity activity;

	FinishClickListener(PlayerActivity playerActivity) {
		activity = playerActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		activity.finish();
	}
}
