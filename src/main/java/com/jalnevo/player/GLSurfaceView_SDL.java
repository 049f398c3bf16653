package com.jalnevo.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The native player's view: it hands the controller its player, shows the controller on a touch,
 * forwards play, pause and seek to the native core (DemoRenderer) and passes the core's first
 * frame and errors to their listeners on the UI thread.
 */
public class GLSurfaceView_SDL extends SurfaceView implements SurfaceHolder.Callback {

	private DemoRenderer renderer;
	private MediaController controller;
	private DemoRenderer.FrameListener frameListener;
	private DemoRenderer.ErrorListener errorListener;

	public GLSurfaceView_SDL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before any touch or first frame, since both call controller.show() with no
	 * null check.
	 */
	public void setMediaController(MediaController mc) {
		controller = mc;
		mc.setPlayer(this);
		mc.setAnchorView(this);
	}

	public void attachRenderer(DemoRenderer r) {
		renderer = r;
		// Must be attached before any play, pause, seek or position call, which all go through it.
		r.nativeInit(this);
	}

	public void setFrameListener(DemoRenderer.FrameListener l) {
		frameListener = l;
	}

	public void setErrorListener(DemoRenderer.ErrorListener l) {
		errorListener = l;
	}

	/** The native core has drawn its first frame. */
	void onNativeFrame() {
		// post runs the work on the UI thread, where the listener and the controller may touch
		// views.
		post(new Runnable() {
			@Override
			public void run() {
				if (frameListener != null) {
					frameListener.onFrameReady();
				}
				controller.show();
			}
		});
	}

	/** The native core could not go on; 0 is a playback error the user is told of. */
	void onNativeError(final int code) {
		post(new Runnable() {
			@Override
			public void run() {
				if (errorListener != null) {
					errorListener.onError(code);
				}
			}
		});
	}

	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	public int getCurrentPosition() {
		return renderer.nativeGetCurrentPosition();
	}

	public int getDuration() {
		return renderer.nativeGetDuration();
	}

	public int getBufferPercentage() {
		// Always reports a full buffer.
		return 100;
	}

	public boolean isPlaying() {
		return renderer.nativeIsPlaying();
	}

	public void pause() {
		renderer.nativePlayerPause();
	}

	public void start() {
		renderer.nativePlayerPlay();
	}

	public void seekTo(int ms) {
		renderer.nativePlayerSeek(ms);
	}

	public boolean isFullScreen() {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN shows the controller. Returning true keeps the rest of the gesture
		// here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			controller.show();
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
