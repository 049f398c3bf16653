package com.jalnevo.player;

import android.view.MotionEvent;
import android.view.View;

final class ControllerTouchListener2 implements View.OnTouchListener
{

	final MediaController controller;

	ControllerTouchListener2(MediaController mediacontroller)
	{
		controller = mediacontroller;
	}

	public final boolean onTouch(View view, MotionEvent motionevent)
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
