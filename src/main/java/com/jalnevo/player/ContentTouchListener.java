package com.jalnevo.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on the controller's content: any touch hides a showing controller.
 */
final class ContentTouchListener implements View.OnTouchListener
{

	/**
	 * Its showing flag decides on each touch whether hide() runs.
	 */
	final MediaController controller;

	ContentTouchListener(MediaController controller)
	{
		this.controller = controller;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		// Any touch hides a showing controller; returning true consumes the event even when
		// nothing was hidden.
		if (controller.showing)
		{
			controller.hide();
		}
		return true;
	}

}
