/*
 * Switches the player between playing and paused, lets an optional controller listener react to
 * the layout change, and then refreshes the icon.
 */
package com.jalnevo.player;

import android.view.View;

final class PlayPauseClickListener implements android.view.View.OnClickListener
{
	public final void onClick(View view)
	{
		if (controller.player.isPlaying())
		{
			controller.player.pause();
		} else
		{
			GLSurfaceView_SDL surface = controller.player;
			surface.start();
		}
		// The listener may be unset, so it is called only when present.
		if (controller.listener != null)
		{
			controller.listener.onLayoutChanged();
		}
		// The icon is updated after the state change, so it shows the new state.
		controller.updatePlayPauseIcon();
		controller.showWithTimeout(5000);
	}


	final MediaController controller;

	PlayPauseClickListener(MediaController controller)
	{
		this.controller = controller;
	}
}
