/*
 * Steps playback back 10000 ms from the current position, refreshes progress, and keeps the
 * controller shown for 5000 ms.
 */
package com.jalnevo.player;

import android.view.View;

final class RewindClickListener implements android.view.View.OnClickListener
{
	public final void onClick(View view)
	{
		int newPosition = controller.player.getCurrentPosition() - 10000;
		controller.player.seekTo(newPosition);
		controller.updateProgress();
		controller.showWithTimeout(5000);
	}


	final MediaController controller;

	RewindClickListener(MediaController controller)
	{
		this.controller = controller;
	}
}
