/*
 * Skips playback 15000 ms ahead of the current position, refreshes the progress display, and keeps
 * the controller shown for 5000 ms.
 */
package com.jalnevo.player;

import android.view.View;

final class ForwardClickListener implements android.view.View.OnClickListener
{
	public final void onClick(View view)
	{
		int newPosition = controller.player.getCurrentPosition() + 15000;
		controller.player.seekTo(newPosition);
		controller.updateProgress();
		controller.showWithTimeout(5000);
	}


	final MediaController controller;

	ForwardClickListener(MediaController controller)
	{
		this.controller = controller;
	}
}
