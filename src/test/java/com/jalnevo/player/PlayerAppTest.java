/*
 * Robolectric tests drive the player app through its main screen, the stream-address dialog, the
 * file browser, the settings screen and the video player with its floating controller, and check
 * what each step shows, stores or starts. The helpers open the main activity, find the controller
 * window among the views the window manager holds, and walk the search dialog to a folder's list.
 * Work that the app posts is awaited with idleUntil. Results are read from PlaybackHelper.sources
 * and AVPlayerMain.subtitleFont. Settings chosen in one activity must still apply in activities
 * built later.
 */
package com.jalnevo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;

public class PlayerAppTest extends AppTestSupport {

	private static AVPlayerMain openMain() {
		// setup runs create, start and resume, so the activity's views and listeners exist before
		// a test acts on it.
		return Robolectric.buildActivity(AVPlayerMain.class).setup().get();
	}

	/** The overlay: the window the controller adds over the player. */
	private static View overlay() {
		// The controller is a separate window added through the window manager, not part of the
		// activity's views, so the shadow's list of added roots is searched and the first one
		// holding the controller content is returned.
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v.findViewById(R.id.contoller_content) != null) {
				return v;
			}
		}
		throw new AssertionError("no overlay");
	}

	/** Search files → the folder: the browser's list of it. */
	private static ShadowAlertDialog browse(AVPlayerMain main, File folder) {
		// The dialog that is latest before the search is kept so the wait below can tell the
		// browser's new list apart from an old one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main.searchFiles(null);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.edit_view_text)).setText(folder.getPath());
		input.findViewById(R.id.submitbutton).performClick();
		// The list is ready once some other alert dialog has become the latest one.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void openStreamChecksTheAddressAndStartsThePlayerWithItAsTitle() {
		AVPlayerMain main = openMain();
		main.openStream(null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Submitting an empty address must only show the prompt toast and start nothing.
		idleUntil(() -> "请输入地址".equals(latestToast()));

		main.openStream(null);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText address = AppTestSupport.find(dialog.getWindow().getDecorView(), EditText.class);
		address.setText("http://127.0.0.1/live/1.m3u8");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The player is started by posted work, so the test waits until an intent is queued.
		idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
		// Robolectric does not launch started activities, so the queued intent is fed into a
		// VideoPlayer by hand.
		Robolectric.buildActivity(VideoPlayer.class, intent).setup();
		idleUntil(() -> true);
		assertEquals("http://127.0.0.1/live/1.m3u8",
				((TextView) overlay().findViewById(R.id.media_title)).getText().toString());
		// The last entry of PlaybackHelper.sources is the address the player passed on.
		assertEquals("http://127.0.0.1/live/1.m3u8", PlaybackHelper.sources[PlaybackHelper.sources.length - 1]);
	}

	@Test
	public void typedFileAddressesKeepTheirPlusAndPercentSigns() {
		for (String path : new String[] { "/sdcard/a+b.mp4", "/sdcard/100%.mp4" }) {
			AVPlayerMain main = openMain();
			main.openStream(null);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			AppTestSupport.find(dialog.getWindow().getDecorView(), EditText.class).setText("file://" + path);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
			Robolectric.buildActivity(VideoPlayer.class, shadowOf(main).getNextStartedActivity()).setup();
			assertEquals(path, PlaybackHelper.sources[PlaybackHelper.sources.length - 1]);
		}
	}

	@Test
	public void fileBrowserListsFoldersAndMediaMovesInPlaysAndPicksTheFont() throws Exception {
		File root = new File(Environment.getExternalStorageDirectory(), "media");
		new File(root, "Movies").mkdirs();
		for (String name : new String[] { "b.mp4", "font.ttf", "notes.txt", "Movies/c.mkv" }) {
			new File(root, name).createNewFile();
		}
		AVPlayerMain main = openMain();
		ShadowAlertDialog list = browse(main, root);
		// Folders come first with a trailing slash, then media and font files. notes.txt is left
		// out, and c.mkv is not listed because it sits one level down.
		assertEquals("[Movies/, b.mp4, font.ttf]", java.util.Arrays.toString(list.getItems()));
		assertEquals(root.getPath(), ((TextView) main.findViewById(R.id.path_label)).getText().toString());

		// Item 2 is font.ttf. Picking it stores the path as the subtitle font and starts no
		// player.
		list.clickOnItem(2);
		assertEquals(new File(root, "font.ttf").getPath(), AVPlayerMain.subtitleFont);
		assertTrue(shadowOf(main).getNextStartedActivity() == null);

		// After a font is picked the browser shows its list again as a new dialog, so the test
		// waits for it to replace the old one.
		idleUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()) != list);
		// Item 0 is Movies/. Opening it moves the path label into that folder.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idleUntil(() -> ((TextView) main.findViewById(R.id.path_label)).getText().toString().endsWith("Movies"));
		ShadowAlertDialog movies = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("[c.mkv]", java.util.Arrays.toString(movies.getItems()));
		movies.clickOnItem(0);
		Intent play = shadowOf(main).getNextStartedActivity();
		// Picking a media file starts the player with a file Uri for it.
		assertEquals(Uri.fromFile(new File(root, "Movies/c.mkv")), play.getData());
	}

	@Test
	public void browserFollowsTheSortAndHiddenSettingsAlsoAfterARestart() throws Exception {
		File root = new File(Environment.getExternalStorageDirectory(), "sorted");
		root.mkdirs();
		// The sizes are a 300, b 100, c 200 and .d 10 bytes. The first listing is by name and
		// leaves out the dot-named file.
		Object[][] files = { { "a.avi", 300 }, { "b.mp4", 100 }, { "c.mkv", 200 }, { ".d.mp4", 10 } };
		for (Object[] file : files) {
			java.nio.file.Files.write(new File(root, (String) file[0]).toPath(), new byte[(Integer) file[1]]);
		}
		assertEquals("[a.avi, b.mp4, c.mkv]", java.util.Arrays.toString(browse(openMain(), root).getItems()));
		// The index is the sort choice. With 1 the files are ordered by type (avi, mkv, mp4), and
		// with 2 by size (100, 200, 300).
		String[] sorted = { "[a.avi, b.mp4, c.mkv]", "[a.avi, c.mkv, b.mp4]", "[b.mp4, c.mkv, a.avi]" };
		// Choice 0 comes last because it also turns on hidden files and rewrites its expected
		// list. An earlier round with hidden files on would show .d.mp4 too.
		for (int order : new int[] { 1, 2, 0 }) {
			AVPlayerMain main = openMain();
			main.openSettings(null);
			Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(main).getNextStartedActivity()).setup().get();
			settings.findViewById(R.id.setting_sort_button).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(order);
			if (order == 0) {
				((CheckBox) settings.findViewById(R.id.setting_hidden_box)).performClick();
				sorted[0] = "[.d.mp4, a.avi, b.mp4, c.mkv]";
			}
			settings.finish();
			// A fresh main activity is opened each round, so the choice must have been kept after
			// Settings finished.
			assertEquals(sorted[order], java.util.Arrays.toString(browse(openMain(), root).getItems()));
		}
	}

	@Test
	public void playerOverlayControlsActOnThePlayerAndErrorsAndNoDataClose() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class)
				.setData(Uri.parse("http://127.0.0.1/vod/1.mp4")).putExtra("extra_title", "港口纪录片");
		ActivityController<VideoPlayer> controller = Robolectric.buildActivity(VideoPlayer.class, intent).setup();
		VideoPlayer player = controller.get();
		// The loading view goes away once DemoRenderer reports its first frame after playback
		// starts.
		idleUntil(() -> player.findViewById(R.id.player_load).getVisibility() == View.GONE);
		// The panel takes the 320-pixel width that DemoRenderer reports for the video.
		assertEquals(320, player.findViewById(R.id.contentPanel).getLayoutParams().width);
		View bar = overlay();
		assertEquals("港口纪录片", ((TextView) bar.findViewById(R.id.media_title)).getText().toString());
		assertTrue(((TextView) bar.findViewById(R.id.media_current_system_time)).getText().toString().matches("\\d\\d:\\d\\d"));
		// A level of 50 on a scale of 100 must select the battery_50 drawable.
		player.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
		idleUntil(() -> ((ImageView) bar.findViewById(R.id.media_battery)).getDrawable() != null);
		assertEquals(R.drawable.battery_50,
				shadowOf(((ImageView) bar.findViewById(R.id.media_battery)).getDrawable()).getCreatedFromResId());

		GLSurfaceView_SDL video = (GLSurfaceView_SDL) player.findViewById(R.id.glsurfaceview);
		// The pause button toggles playback. While paused, DemoRenderer returns its stored
		// position, so the sums below are exact.
		bar.findViewById(R.id.pause).performClick();
		assertFalse(video.isPlaying());
		int paused = video.getCurrentPosition();
		bar.findViewById(R.id.ffwd).performClick();
		bar.findViewById(R.id.ffwd).performClick();
		// Each fast-forward moves 15000 ms, so two give +30000. The rewind below takes 10000 ms
		// off, leaving +20000.
		assertEquals(paused + 30000, video.getCurrentPosition());
		bar.findViewById(R.id.rew).performClick();
		assertEquals(paused + 20000, video.getCurrentPosition());
		SeekBar seek = (SeekBar) bar.findViewById(R.id.mediacontroller_progress);
		// Progress 500 must seek to half the duration, which is 1800000 ms of DemoRenderer's hour.
		seek.setProgress(500);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		assertEquals(video.getDuration() / 2, video.getCurrentPosition());
		bar.findViewById(R.id.pause).performClick();
		assertTrue(video.isPlaying());
		MediaController keys = AppTestSupport.find(bar, MediaController.class);
		// Space toggles play and pause in the same way as the button.
		press(keys, KeyEvent.KEYCODE_SPACE);
		assertFalse(video.isPlaying());
		press(keys, KeyEvent.KEYCODE_SPACE);
		assertTrue(video.isPlaying());

		ShadowTelephonyManager phone = shadowOf((TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE));
		// A ringing call pauses playback and going back to idle resumes it.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(video.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(video.isPlaying());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		controller.pause().resume();
		// Stopping the activity must release the wake lock that was taken for playback.
		controller.pause().stop();
		assertFalse(lock.isHeld());
		// Once the activity is stopped, a call that ends must not restart playback. Only the
		// restart below does.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(video.isPlaying());
		controller.restart().start().resume();
		assertTrue(video.isPlaying());

		// A native error shows an alert, and confirming it finishes the player.
		video.onNativeError(0);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(player::isFinishing);

		// A player started without data finishes while it is still being created.
		Activity noData = Robolectric.buildActivity(VideoPlayer.class).create().get();
		assertTrue(noData.isFinishing());
	}

	@Test
	public void eachSettingIsSetShownAndReturned() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// Each row holds the button, the label view, the result key, the item index and the text
		// expected at that index.
		Object[][] pickers = { { R.id.setting_sort_button, R.id.sortoptionSelected, "SORT", 2, "按大小" },
				{ R.id.setting_audioloop_button, R.id.audioloopSelected, "AUDIOLOOP", 3, "随机播放" },
				{ R.id.setting_videoloop_button, R.id.videoloopSelected, "VIDEOLOOP", 1, "单个循环" },
				{ R.id.setting_subtitlesize_button, R.id.subtitleSizeSelected, "SUBTITLESIZE", 2, "大" },
				{ R.id.setting_subtitleencoding_button, R.id.subtitleEncodingTypeSelected, "SUBTITLEENCODING", 1, "GBK" },
				{ R.id.setting_color_button, R.id.colorSelected, "COLOR", 3, "红色" },
				{ R.id.setting_maxaudioqsize_button, R.id.maxaudioqsizeloopSelected, "ADVMAXAUDIOQ", 15, "15" },
				{ R.id.setting_streammaxaudioqsize_button, R.id.streammaxaudioqsizeloopSelected, "ADVSTREAMMAXAUDIOQ", 4, "4" },
				{ R.id.setting_streammaxvideoqsize_button, R.id.streammaxvideoqsizeloopSelected, "ADVSTREAMMAXVIDEOQ", 21, "21" },
				{ R.id.setting_streamminvideoqsize_button, R.id.streamminvideooqsizeloopSelected, "ADVSTREAMMINVIDEOQ", 12, "12" } };
		for (Object[] p : pickers) {
			settings.findViewById((Integer) p[0]).performClick();
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			// The item at the index must carry the expected text, and after the click the label
			// must show the same text.
			assertEquals(p[4], dialog.getItems()[(Integer) p[3]].toString());
			dialog.clickOnItem((Integer) p[3]);
			assertEquals(p[4], ((TextView) settings.findViewById((Integer) p[1])).getText().toString());
		}
		// Each box starts unchecked, so one click sets it, as the true results below require.
		int[] boxes = { R.id.setting_hidden_box, R.id.setting_subtitlehide_box, R.id.setting_skipframes_hidden_box,
				R.id.setting_skipbidirectionalframes_hidden_box, R.id.setting_ffmpegfastdecoding_hidden_box,
				R.id.setting_debugmode_hidden_box };
		for (int box : boxes) {
			((CheckBox) settings.findViewById(box)).performClick();
		}
		settings.finish();
		Intent result = shadowOf(settings).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		for (Object[] p : pickers) {
			// COLOR returns the chosen colour value rather than the item index, so item 3 gives
			// Color.RED.
			int expected = p[2].equals("COLOR") ? android.graphics.Color.RED : (Integer) p[3];
			// The default of -1 makes a missing key fail the check instead of matching index 0.
			assertEquals(p[2].toString(), expected, result.getIntExtra(p[2].toString(), -1));
		}
		for (String key : new String[] { "HIDDEN", "SUBTITLE", "ADVSKIPFRAMES", "BIDIRECTIONAL", "ADVFFMPEG", "ADVDEBUG" }) {
			assertTrue(key, result.getBooleanExtra(key, false));
		}
		// A new Settings activity must show the saved choices, so they are stored and not only
		// returned.
		Settings again = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals("按大小", ((TextView) again.findViewById(R.id.sortoptionSelected)).getText().toString());
		assertEquals("红色", ((TextView) again.findViewById(R.id.colorSelected)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.setting_debugmode_hidden_box)).isChecked());
	}
}
