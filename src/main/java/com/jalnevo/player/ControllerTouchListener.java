package com.jalnevo.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the controller when a touch starts on it.
 */
final class ControllerTouchListener
    implements android.view.View.OnTouchListener
{
	final MediaController controller;

    ControllerTouchListener(MediaController mediacontroller) {
        super();
        controller = mediacontroller;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Action 0 is MotionEvent.ACTION_DOWN.
        if (motionevent.getAction() == 0 && controller.showing) {
        	controller.hide();
        }
        // Returns false so the touch still passes on to other handlers.
        return false;
    }
}
