/*
 * Hands play/pause switching to the controller, then keeps the controller shown for 5000 ms.
 */
package com.jalnevo.player;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {
	final MediaController controller;

	PauseClickListener(MediaController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view)
	{
		this.controller.togglePlayPause();
		this.controller.showWithTimeout(5000);
	}
}
