/*
 * Plays the URI from the launching intent and finishes when playback completes or when there is no
 * URI. A loading view stays up until onPrepared, which seeks to savedPosition; onPause updates
 * that position for non-live streams and the instance state carries it across recreation. A
 * hardware decoding error is retried once with software decoding, and a later error shows a dialog
 * whose button closes the screen. While started, a battery receiver passes the charge level on a 0
 * to 10 scale to the media controller.
 */
package com.jalnevo.ilook.yttv.app.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.player.widget.IlookMediaController;
import com.jalnevo.ilook.yttv.app.player.widget.IlookVideoView;

import io.vov.vitamio.LibsChecker;

public class PlayerActivity extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, View.OnClickListener {

	/**
	 * Example: level 37 at scale 100 gives (37 / 100) * 10 = 3.7, truncated to 3; a missing level
	 * or a scale of zero or less reports 0.
	 */
	private final class BatteryReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (mediaController != null) {
				int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				int level = 0;

				if (rawLevel >= 0 && scale > 0) {
					level = (int) ((rawLevel / (float) scale) * 10.0f);
				}

				Log.d("PlayerActivity", "Battery level : " + level);

				mediaController.setBatteryLevel(level);
			}
		}
	}

	/**
	 * Created once and kept, so onStop unregisters the same instance that onStart registered.
	 */
	private BatteryReceiver batteryReceiver;

	private View loadingView;
	private View coverImage;

	private TextView titleView;

	private IlookMediaController mediaController;
	private IlookVideoView videoView;

	private String title;
	private boolean isLive;

	private Uri uri;

	/**
	 * Position to resume from; 0 means onPrepared does no seek.
	 */
	private int savedPosition;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On return from request 200 the same URI is set again, with the loading view shown until
		// onPrepared hides it.
		if (requestCode == 200) {
			loadingView.setVisibility(View.VISIBLE);
			videoView.setVideoUri(uri);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Prev and next only log; they change no playback state.
		case R.id.prev:
			Log.d("PlayerActivity", "Prev.....");
			break;
		case R.id.next:
			Log.d("PlayerActivity", "Next.....");
			break;

		case R.id.ridao_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
        finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// When the check returns false, onCreate returns before reading the intent or setting
			// a layout; an exception from the check is printed and setup goes on.
			if (!LibsChecker.checkVitamioLibs(this))
			{
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = getIntent();
		uri = intent.getData();

		if (uri == null) {
			Log.d("PlayerActivity", "uri is null");
			finish();
		} else {
			Log.d("PlayerActivity", "uri = " + uri.toString());

			isLive = intent.getBooleanExtra("isLive", false);

			setContentView(R.layout.player_view);

			loadingView = findViewById(R.id.player_load);
			videoView = (IlookVideoView) findViewById(R.id.player_myVideoView);
			coverImage = findViewById(R.id.ridao_image);
			titleView = (TextView) findViewById(R.id.ridao_title);

			// 设置返回按钮事件
			findViewById(R.id.ridao_back).setOnClickListener(this);

			mediaController = new IlookMediaController(this);
			mediaController.setNavListeners(this, this);

			if (isLive) {
				mediaController.setLiveMode();
			}

			videoView.setMediaController(mediaController);
			videoView.setOnPreparedListener(this);
			videoView.setOnErrorListener(this);
			videoView.setOnCompletionListener(this);

			this.title = intent.getStringExtra("title");
			// Loading starts here, but savedPosition is only used once onPrepared runs, so reading
			// it back below is still in time.
			videoView.setVideoUri(uri);
			
			if (savedInstanceState != null) {
				savedPosition = savedInstanceState.getInt("currentPosition", 0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		batteryReceiver = null;
		videoView = null;
		mediaController = null;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Errors that arrive after onDestroy cleared the view are reported as handled and
		// otherwise ignored.
		if (videoView == null) {
			return true;
		}

		// On a hardware decoding error, retry once with the software decoder
		if (videoView.isHardDecode() && !videoView.hasSwitchedToSoft()) {
			Log.i("PlayerActivity", "onError:" + what + "," + extra);
			videoView.switchToSoft();
			videoView.setVideoUri(uri);
			Log.d("PlayerActivity", "Switch soft");
		} else {
			// Example: what equal to MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK selects the
			// invalid-progressive-playback text; every other code gets the generic text.
			int message = what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ? android.R.string.VideoView_error_text_invalid_progressive_playback
					: android.R.string.VideoView_error_text_unknown;

			// Not cancelable, so the only way out is the button, and that finishes the activity.
			new AlertDialog.Builder(this)
					.setTitle(android.R.string.VideoView_error_title)
					.setMessage(message)
					.setPositiveButton(android.R.string.VideoView_error_button,
							new FinishClickListener(this))
					.setCancelable(false).show();
		}
		// Returning true marks the error as handled, so the completion listener is not also called
		// for it.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Live streams keep no position, so they start again without a seek.
		if (videoView != null && !isLive) {
			savedPosition = videoView.getCurrentPosition();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d("PlayerActivity", "Prepared........");

		loadingView.setVisibility(View.GONE);
		
		// Media with no video track shows the cover image in place of an empty picture.
		if (!videoView.hasVideo()) {
			coverImage.setVisibility(View.VISIBLE);
		}

		setTitle(title);

		if (savedPosition > 0) {
			videoView.seekTo(savedPosition);
		}

		videoView.start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the position last captured by onPause, not a fresh read from the player.
		outState.putInt("currentPosition", savedPosition);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Shown on every start; only onPrepared hides it.
		loadingView.setVisibility(View.VISIBLE);

		if (batteryReceiver == null) {
			batteryReceiver = new BatteryReceiver();
		}

		IntentFilter batteryIntentFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level is delivered as soon
		// as the receiver is registered.
		registerReceiver(batteryReceiver, batteryIntentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// The controller gets the title only when both exist; titleView is set either way, null
		// included.
		if (mediaController != null && title != null) {
			mediaController.setTitle(title.toString());
		}

		titleView.setText(title);
	}
}
