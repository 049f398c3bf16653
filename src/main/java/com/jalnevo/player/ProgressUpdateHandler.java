/*
 * Message handler for a MediaController: what 1 hides it, and what 2 refreshes the progress
 * display and reschedules itself while playback continues.
 */
package com.jalnevo.player;

import android.os.Handler;
import android.os.Message;

final class ProgressUpdateHandler
    extends Handler
{
	final MediaController controller;

    ProgressUpdateHandler(MediaController controller)
    {
        super();
    	this.controller = controller;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            controller.hide();
            break;
        case 2:
        {
            int position = controller.updateProgress();
            // The loop stops once the user seeks, the controller hides or playback pauses; only a
            // fresh message 2 restarts it.
            if(!controller.seeking && controller.showing && controller.player.isPlaying())
            {
                // schedule the next update at the next whole second of playback
                message = obtainMessage(2);
                // With position 2350, the delay is 1000 - 350 = 650, so the next update lands at
                // 3000.
                sendMessageDelayed(message, 1000 - position % 1000);
            }
            break;
        }
        default:
            break;
        }
    }
}
