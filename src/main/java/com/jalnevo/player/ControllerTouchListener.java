/*
 * Touch handler that hides a showing MediaController as soon as a finger first lands on the view.
 */
package com.jalnevo.player;

import android.view.MotionEvent;
import android.view.View;

final class ControllerTouchListener
    implements android.view.View.OnTouchListener
{
	final MediaController controller;

    ControllerTouchListener(MediaController controller) {
        super();
        this.controller = controller;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && controller.showing) {
        	controller.hide();
        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }
}
