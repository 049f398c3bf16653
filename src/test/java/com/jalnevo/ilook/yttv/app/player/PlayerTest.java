/*
 * Tests the video player, opened either from the launcher's 推荐 list or directly with one fixed URI
 * whose duration is registered with Robolectric's ShadowMediaPlayer. It covers the title, the
 * control bar's pause, seek, skip and key handling, display mode, stopping and resuming, live-only
 * behaviour, and the switch to software decoding followed by an error dialog. The control bar is
 * looked up among the windows added to the window manager, and surface callbacks are fired by hand
 * through the shadow's fake surface holder.
 */
package com.jalnevo.ilook.yttv.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.player.widget.IlookMediaController;
import com.jalnevo.ilook.yttv.app.player.widget.IlookVideoView;
import com.jalnevo.ilook.yttv.app.vod.channels.recommend.VodRecommendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

public class PlayerTest extends AppTestSupport {

	/**
	 * play(), register() and the addException call all use this URI, so ShadowMediaPlayer matches
	 * the data source with the info or exception registered for it.
	 */
	private static final Uri STREAM = Uri.parse("http://127.0.0.1/vod/1.mp4");

	private static PlayerActivity play(boolean live) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).setData(STREAM)
				.putExtra("isLive", live).putExtra("title", "港口纪录片");
		PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		// A condition that is already true still idles the main looper once, so work the activity
		// posted during setup runs before the activity is returned.
		idleUntil(() -> true);
		return activity;
	}

	private static void register(int duration) {
		// MediaInfo takes a duration in milliseconds and a preparation delay, here zero, so the
		// media is prepared at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), STREAM),
				new ShadowMediaPlayer.MediaInfo(duration, 0));
	}

	/** The control bar: the window the controller adds over the player. */
	private static View controls() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// The controller's bar is attached as its own window, not inside the activity's content,
		// so it is found through the window manager's shadow.
		java.util.List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
				.extract(wm)).getViews();
		for (View v : views) {
			if (v.findViewById(R.id.contoller_content) != null) {
				return v;
			}
		}
		// Reached only when no added window holds the controller's content view.
		throw new AssertionError("no control bar");
	}

	/** 推荐 → the first row's picture: the player on that VOD item, as the launcher opens it. */
	private static ActivityController<PlayerActivity> playFromLauncher() {
		VodRecommendActivity recommend = Robolectric.buildActivity(VodRecommendActivity.class, launch("推荐")).setup().get();
		ListView list = recommend.getListView();
		idleUntil(() -> rows(list) != null && rows(list).getCount() > 0);
		// Tapping the picture of the first row of the recommend list starts the player; the
		// controller is returned so the test can drive the lifecycle.
		rows(list).getView(0, null, list).findViewById(R.id.media_common_img).performClick();
		ActivityController<PlayerActivity> player = Robolectric
				.buildActivity(PlayerActivity.class, shadowOf(recommend).getNextStartedActivity()).setup();
		idleUntil(() -> true);
		return player;
	}

	/** The device's surface coming or going: what the host tells the video view. */
	private static void surface(IlookVideoView video, boolean created) {
		// Every callback registered on the fake holder is told, as a real surface change would
		// tell them all.
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				callback.surfaceCreated(video.getHolder());
			} else {
				callback.surfaceDestroyed(video.getHolder());
			}
		}
	}

	@Test
	public void playsAVodItemWithTitleControlsSeekDisplayModeAndComingBack() {
		ActivityController<PlayerActivity> player = playFromLauncher();
		PlayerActivity activity = player.get();
		IlookVideoView video = (IlookVideoView) activity.findViewById(R.id.player_myVideoView);
		// This stream is registered from the server's VOD streams in pointAppAtServer, with a
		// duration of 1:30:00, or 5,400,000 ms.
		assertTrue(video.isPlaying());
		assertTrue(video.isHardDecode());
		assertEquals(View.GONE, activity.findViewById(R.id.player_load).getVisibility());
		assertEquals("港城往事", ((TextView) activity.findViewById(R.id.ridao_title)).getText().toString());
		View bar = controls();
		assertEquals("港城往事", ((TextView) bar.findViewById(R.id.media_title)).getText().toString());
		assertEquals("1:30:00", ((TextView) bar.findViewById(R.id.time)).getText().toString());

		bar.findViewById(R.id.pause).performClick();
		assertFalse(video.isPlaying());
		SeekBar seek = (SeekBar) bar.findViewById(R.id.mediacontroller_progress);
		assertEquals(View.VISIBLE, seek.getVisibility());
		// Progress 500 lands at 2,700,000 ms, which is 5,400,000 × 500 / 1000 on a bar running to
		// 1000.
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 500, true);
		idleUntil(() -> video.getCurrentPosition() == 2700000);
		bar.findViewById(R.id.ffwd).performClick();
		// Fast forward adds 15 s: 2,700,000 → 2,715,000.
		idleUntil(() -> video.getCurrentPosition() == 2715000);
		bar.findViewById(R.id.rew).performClick();
		// Rewind takes off 5 s: 2,715,000 → 2,710,000.
		idleUntil(() -> video.getCurrentPosition() == 2710000);
		bar.findViewById(R.id.pause).performClick();
		assertTrue(video.isPlaying());
		IlookMediaController keys = find(bar, IlookMediaController.class);
		// Space on the controller toggles playback like the pause button.
		press(keys, KeyEvent.KEYCODE_SPACE);
		assertFalse(video.isPlaying());
		press(keys, KeyEvent.KEYCODE_SPACE);
		assertTrue(video.isPlaying());

		View mode = bar.findViewById(R.id.diaplay_mode);
		assertEquals(R.drawable.btn_original_size_normal, shadowOf(mode.getBackground()).getCreatedFromResId());
		// Each tap switches the display mode, and the button's background shows the mode that
		// comes next.
		mode.performClick();
		assertEquals(R.drawable.btn_full_screen_normal, shadowOf(mode.getBackground()).getCreatedFromResId());

		// Backgrounding then returning destroys and recreates the surface; playback must resume at
		// or after the position reached before.
		player.pause().stop();
		surface(video, false);
		player.restart().start().resume();
		surface(video, true);
		idleUntil(() -> activity.findViewById(R.id.player_load).getVisibility() == View.GONE);
		assertTrue(video.isPlaying());
		assertTrue(video.getCurrentPosition() >= 2710000);
	}

	@Test
	public void liveHasNoSeekBarOrPauseAndCompletionClosesThePlayer() {
		// A one-second stream, so idling two seconds passes its end.
		register(1000);
		PlayerActivity activity = play(true);
		View bar = controls();
		// A live stream hides the seek bar and the pause button.
		assertEquals(View.GONE, bar.findViewById(R.id.mediacontroller_progress).getVisibility());
		assertEquals(View.GONE, bar.findViewById(R.id.pause).getVisibility());
		// Advancing the main looper's clock by two seconds lets playback complete, and completion
		// of a live stream finishes the activity.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void softwareDecoderTakesOverAndAnotherErrorShowsTheDialogThatCloses() {
		// setDataSource on this URI now throws, so the first open fails on the hardware path.
		ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), STREAM),
				new IOException("no hardware decoder for this stream"));
		PlayerActivity activity = play(false);
		IlookVideoView video = (IlookVideoView) activity.findViewById(R.id.player_myVideoView);
		// The failure switches the view to software decoding and plays on without showing any
		// dialog.
		assertTrue(video.hasSwitchedToSoft());
		assertTrue(video.isPlaying());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		// A further error after the switch is reported in a dialog; its positive button finishes
		// the player.
		video.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(activity::isFinishing);
	}
}
