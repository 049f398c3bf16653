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
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.player.widget.IlookVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

public class PlayerTest extends AppTestSupport {

	private static final Uri STREAM = Uri.parse("http://127.0.0.1/vod/1.mp4");

	private static PlayerActivity play(boolean live) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).setData(STREAM)
				.putExtra("isLive", live).putExtra("title", "港口纪录片");
		PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		idleUntil(() -> true);
		return activity;
	}

	private static void register(int duration) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), STREAM),
				new ShadowMediaPlayer.MediaInfo(duration, 0));
	}

	/** The control bar: the window the controller adds over the player. */
	private static View controls() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		java.util.List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
				.extract(wm)).getViews();
		for (View v : views) {
			if (v.findViewById(R.id.contoller_content) != null) {
				return v;
			}
		}
		throw new AssertionError("no control bar");
	}

	@Test
	public void playsOnDemandWithTitleControlsPauseAndSeek() {
		register(60000);
		PlayerActivity activity = play(false);
		IlookVideoView video = (IlookVideoView) activity.findViewById(R.id.player_myVideoView);
		assertTrue(video.isPlaying());
		assertTrue(video.isHardDecode());
		assertEquals(View.GONE, activity.findViewById(R.id.player_load).getVisibility());
		assertEquals("港口纪录片", ((TextView) activity.findViewById(R.id.ridao_title)).getText().toString());
		View bar = controls();
		assertEquals("港口纪录片", ((TextView) bar.findViewById(R.id.media_title)).getText().toString());

		bar.findViewById(R.id.pause).performClick();
		assertFalse(video.isPlaying());
		SeekBar seek = (SeekBar) bar.findViewById(R.id.mediacontroller_progress);
		assertEquals(View.VISIBLE, seek.getVisibility());
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 500, true);
		idleUntil(() -> video.getCurrentPosition() == 30000);
		bar.findViewById(R.id.pause).performClick();
		assertTrue(video.isPlaying());
	}

	@Test
	public void liveHasNoSeekBarOrPauseAndCompletionClosesThePlayer() {
		register(1000);
		PlayerActivity activity = play(true);
		View bar = controls();
		assertEquals(View.GONE, bar.findViewById(R.id.mediacontroller_progress).getVisibility());
		assertEquals(View.GONE, bar.findViewById(R.id.pause).getVisibility());
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void softwareDecoderTakesOverAndAnotherErrorShowsTheDialogThatCloses() {
		ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), STREAM),
				new IOException("no hardware decoder for this stream"));
		PlayerActivity activity = play(false);
		IlookVideoView video = (IlookVideoView) activity.findViewById(R.id.player_myVideoView);
		assertTrue(video.hasSwitchedToSoft());
		assertTrue(video.isPlaying());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		video.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(activity::isFinishing);
	}
}
