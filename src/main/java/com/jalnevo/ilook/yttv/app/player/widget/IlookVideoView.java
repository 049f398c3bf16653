/*
 * Plays one URI on a SurfaceView through a PlayerEngine that wraps either the platform MediaPlayer
 * or Vitamio's; openVideo picks one by the soft flag. The view registers itself as every engine
 * listener and tracks a small state: idle, preparing, prepared or error. It forwards prepared,
 * error and completion events to the owner's listeners and the media controller. Playback calls
 * reach the engine only once it is prepared. The engine lives only as long as the surface:
 * surfaceDestroyed and detaching release it, and a new surface reopens the stored URI.
 */
package com.jalnevo.ilook.yttv.app.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.jalnevo.ilook.yttv.app.player.engine.AndroidEngine;
import com.jalnevo.ilook.yttv.app.player.engine.PlayerEngine;
import com.jalnevo.ilook.yttv.app.player.engine.VitamioEngine;

import java.io.IOException;

/**
 * The player's video surface. It plays through a PlayerEngine: the platform (hardware) decoder
 * first, and the Vitamio software decoder once switchToSoft() has been called.
 */
public class IlookVideoView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

	/**
	 * The values are ordered so that isInPlaybackState can test state >= STATE_PREPARED, and
	 * STATE_ERROR sorts below all the others.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;

	private PlayerEngine engine;
	private Uri uri;
	private SurfaceHolder surface;
	private int state = STATE_IDLE;
	private boolean soft;
	/**
	 * True lets onMeasure fill the space it is given; false keeps the video's aspect ratio.
	 */
	private boolean fullScreen = true;
	private int bufferPercentage;
	private int videoWidth;
	private int videoHeight;
	private IlookMediaController controller;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnCompletionListener completionListener;

	public IlookVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setVideoUri(Uri uri) {
		this.uri = uri;
		openVideo();
	}

	private void openVideo() {
		// Any previous engine is reset and released first, so the view never holds two players.
		release();
		engine = soft ? new VitamioEngine(new io.vov.vitamio.MediaPlayer(getContext()))
				: new AndroidEngine(new MediaPlayer());
		engine.setOnPreparedListener(this);
		engine.setOnErrorListener(this);
		engine.setOnCompletionListener(this);
		engine.setOnBufferingUpdateListener(this);
		engine.setOnVideoSizeChangedListener(this);
		bufferPercentage = 0;
		try {
			engine.setDataSource(getContext(), uri);
			// With no surface yet, the display is set later, in surfaceCreated.
			if (surface != null) {
				engine.setDisplay(surface);
			}
			engine.setStreamType();
			engine.keepScreenOn();
			// Set before prepare(), so that an onPrepared call made during prepare() is not
			// overwritten afterwards.
			state = STATE_PREPARING;
			engine.prepare();
		} catch (IOException | RuntimeException e) {
			Log.w("IlookVideoView", "cannot open " + uri, e);
			// An open failure takes the same path as a player error, with a null player, so the
			// owner's error listener sees it too.
			onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void release() {
		if (engine != null) {
			engine.reset();
			engine.release();
			engine = null;
		}
		state = STATE_IDLE;
	}

	public void setMediaController(IlookMediaController controller) {
		this.controller = controller;
		// The controller is anchored to the parent view when there is one, and to this view
		// otherwise.
		controller.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
		controller.setPlayer(this);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	public boolean isHardDecode() {
		return !soft;
	}

	public boolean hasSwitchedToSoft() {
		return soft;
	}

	/** The next setVideoUri plays through the software decoder. */
	public void switchToSoft() {
		// The current engine is released now, so nothing plays until a URI is set again.
		release();
		soft = true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		state = STATE_PREPARED;
		videoWidth = engine.getVideoWidth();
		videoHeight = engine.getVideoHeight();
		if (preparedListener != null) {
			preparedListener.onPrepared(mp);
		}
		if (controller != null) {
			controller.show();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		state = STATE_ERROR;
		if (controller != null) {
			controller.hide();
		}
		// Returns true only if the owner's listener handled the error.
		return errorListener != null && errorListener.onError(mp, what, extra);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (controller != null) {
			controller.hide();
		}
		if (completionListener != null) {
			completionListener.onCompletion(mp);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercentage = percent;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoWidth = width;
		videoHeight = height;
		requestLayout();
	}

	public boolean hasVideo() {
		return videoWidth > 0 && videoHeight > 0;
	}

	public boolean isInPlaybackState() {
		// A prepared engine stays in this state during playback; an error (-1) or a release (0)
		// drops below it.
		return engine != null && state >= STATE_PREPARED;
	}

	public void start() {
		if (isInPlaybackState()) {
			engine.start();
		}
	}

	public void pause() {
		if (isInPlaybackState() && engine.isPlaying()) {
			engine.pause();
		}
	}

	public boolean isPlaying() {
		return isInPlaybackState() && engine.isPlaying();
	}

	public void seekTo(int position) {
		if (isInPlaybackState()) {
			engine.seekTo(position);
		}
	}

	/**
	 * Before prepare finishes, the position reads 0 and the duration reads -1.
	 */
	public int getCurrentPosition() {
		return isInPlaybackState() ? engine.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return isInPlaybackState() ? engine.getDuration() : -1;
	}

	public int getBufferPercentage() {
		return bufferPercentage;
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

	public boolean isFullScreen() {
		return fullScreen;
	}

	/** Switches between filling the screen and the video's own proportions. */
	public void toggleFullScreen() {
		fullScreen = !fullScreen;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize uses the video size only for an UNSPECIFIED spec; otherwise the parent's
		// size wins.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (!fullScreen && hasVideo()) {
			// Compares aspect ratios by cross-multiplying: a 1280x720 video in a 1000x1000 box
			// gives 1280*1000 > 1000*720, so the height becomes 1000*720/1280 = 562.
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed, and a touch-down brings the controller back.
		if (controller != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			controller.show();
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surface = holder;
		if (engine != null) {
			engine.setDisplay(holder);
		} else if (uri != null) {
			// Back on screen after the surface went: the stream is opened again.
			openVideo();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The engine cannot outlive its surface, so it is released here and surfaceCreated opens
		// the URI again.
		surface = null;
		release();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}
}
