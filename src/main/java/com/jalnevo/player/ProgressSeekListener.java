/*
 * Maps a 0–1000 seek bar onto the media duration. While the user drags, the time label previews
 * the target. On release, the player seeks there and the controller redraws. Touch start and stop
 * bracket the controller's seeking flag.
 */
package com.jalnevo.player;

import android.text.format.DateUtils;
import android.widget.SeekBar;

final class ProgressSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener
{
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser && !this.controller.dragging) {
			// Progress is a per-mille of the duration; for example, 250 of a 120000 ms clip gives
			// 30000 ms. The long casts keep a product such as 3600000 × 1000 within range.
			long newPosition = (long)this.controller.player.getDuration() * (long)progress / 1000L;
			// The time label is optional, so the preview is skipped when it is absent.
			if (this.controller.currentTimeView != null) {
				this.controller.currentTimeView.setText(this.controller.formatTime((int) newPosition));
			}
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar)
	{
		// An hour-long timeout keeps the controller up while the thumb is held.
		this.controller.showWithTimeout((int) DateUtils.HOUR_IN_MILLIS);
		this.controller.seeking = true;
		// Drops any pending message 2 on the controller's handler while the thumb is held.
		this.controller.handler.removeMessages(2);
	}

	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		this.controller.seeking = false;
		long duration = this.controller.player.getDuration();
		long newPosition = (duration * (long)seekBar.getProgress()) / 1000L;
		// With no positive duration there is nothing to seek into, so the bar returns to 0.
		if (duration > 0L) {
			this.controller.player.seekTo((int) newPosition);
		} else {
			seekBar.setProgress(0);
		}
		this.controller.updateProgress();
		this.controller.updatePlayPauseIcon();
		this.controller.showWithTimeout(5000);
		this.controller.handler.obtainMessage(2);
	}


	final MediaController controller;

	ProgressSeekListener(MediaController controller)
	{
		this.controller = controller;
	}
}
