/*
 * Stand-in for the JNI side of the native player core (an ffmpeg/SDL library that cannot be had
 * here). It decodes nothing and opens no stream address: it keeps the play state and position of
 * a nominal one-hour programme of 320 x 240 pixels, and tells its view that the first frame is
 * ready once playback starts.
 */
package com.jalnevo.player;

import android.app.Activity;
import android.os.SystemClock;

class DemoRenderer {

	interface FrameListener {
		void onFrameReady();
	}

	interface ErrorListener {
		void onError(int code);
	}

	private static final int DURATION = 60 * 60 * 1000;

	private GLSurfaceView_SDL view;
	private boolean playing;
	private boolean framed;
	private int position;
	private long startedAt;

	DemoRenderer(Activity activity) {
	}

	void nativeInit(GLSurfaceView_SDL view) {
		this.view = view;
	}

	void nativePlayerPlay() {
		if (!playing) {
			playing = true;
			startedAt = SystemClock.uptimeMillis();
		}
		if (!framed && view != null) {
			framed = true;
			view.onNativeFrame();
		}
	}

	void nativePlayerPause() {
		position = nativeGetCurrentPosition();
		playing = false;
	}

	void nativePlayerSeek(int ms) {
		position = Math.max(0, Math.min(ms, DURATION));
		startedAt = SystemClock.uptimeMillis();
	}

	boolean nativeIsPlaying() {
		return playing;
	}

	int nativeGetCurrentPosition() {
		return playing ? (int) Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt) : position;
	}

	int nativeGetDuration() {
		return DURATION;
	}

	int nativeGetCurrentVideoWidth() {
		return 320;
	}

	int nativeGetCurrentVideoHeight() {
		return 240;
	}

	void release() {
		playing = false;
		view = null;
	}
}
