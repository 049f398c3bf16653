/*
 * Tests the live TV section against the local content server. The launcher's 直播 entry opens the
 * channel list, and a channel row opens that channel's programme guide. Each guide row's arrow
 * starts the player with a live stream, a replay stream or nothing, depending on where the
 * programme sits relative to the channel's server time. Each screen is built with Robolectric from
 * the intent the previous screen started, and idleUntil keeps the main looper running while
 * background requests return.
 */
package com.jalnevo.ilook.yttv.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalnevo.ilook.yttv.AppTestSupport;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.live.channel.EpgProgram;
import com.jalnevo.ilook.yttv.app.live.channel.LiveChannel;
import com.jalnevo.ilook.yttv.app.player.PlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LiveTest extends AppTestSupport {

	/**
	 * Opens the channel list the way the launcher does, then waits for the list's own adapter to
	 * hold exactly two rows. rows() is null until an adapter is set, so the null test must come
	 * before the count.
	 */
	private static LiveRootActivity openFromLauncher() {
		LiveRootActivity activity = Robolectric
				.buildActivity(LiveRootActivity.class, launch("直播")).setup().get();
		idleUntil(() -> rows(activity.getListView()) != null && rows(activity.getListView()).getCount() == 2);
		return activity;
	}

	@Test
	public void channelsOpenTheGuideAndPlayLive() {
		LiveRootActivity activity = openFromLauncher();
		ListView list = activity.getListView();
		// getView on the unwrapped adapter builds the row directly, so its texts can be read
		// without laying out the list.
		View row = rows(list).getView(0, null, list);
		assertEquals("烟台新闻综合", texts(row).get(0));
		assertTrue(texts(row).size() == 2 && !texts(row).get(1).isEmpty());

		// Item positions count the list's header views, so passing getHeaderViewsCount() selects
		// the first channel rather than a header.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent guide = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveListActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("烟台新闻综合", ((LiveChannel) guide.getSerializableExtra("program")).getTitle());

		// The arrow inside that same row starts the player instead of the guide, with the
		// channel's live URL as data and isLive set.
		row.findViewById(R.id.media_common_arrow).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/live/1.m3u8", play.getDataString());
		assertTrue(play.getBooleanExtra("isLive", false));
		assertEquals("烟台新闻综合", play.getStringExtra("title"));
	}

	@Test
	public void guideLoadsEachDayAndPlaysPastAsReplayCurrentLiveFutureNot() {
		LiveRootActivity root = openFromLauncher();
		// Clicking the first channel here hands its guide intent, with the LiveChannel extra, to
		// the guide activity built next.
		root.getListView().performItemClick(null, root.getListView().getHeaderViewsCount(), 0);
		LiveListActivity activity = Robolectric
				.buildActivity(LiveListActivity.class, shadowOf(root).getNextStartedActivity()).setup().get();
		ListView list = activity.getListView();
		assertEquals("[前天, 昨天, 今天, 明天]", texts(activity.getTitleBar()).toString());
		idleUntil(() -> rows(list) != null && rows(list).getCount() == 9);
		// Tab buttons use their index as view id, so id 2 is the third tab, the one for today,
		// which must be checked on open.
		assertEquals(2, ((android.widget.RadioGroup) ((android.widget.RadioButton) activity.getTitleBar().findViewById(2))
				.getParent()).getCheckedRadioButtonId());
		LiveChannel channel = (LiveChannel) activity.getIntent().getSerializableExtra("program");
		// The channel's server time, not the device clock, is the "now" every programme is sorted
		// against below.
		long now = channel.getServerTime();
		String liveUrl = server.baseUrl() + "/live/1.m3u8";
		for (int i = 0; i < 9; i++) {
			EpgProgram programme = (EpgProgram) rows(list).getItem(i);
			View row = rows(list).getView(i, null, list);
			ImageView arrow = (ImageView) row.findViewById(R.id.media_common_arrow);
			assertTrue(texts(row).get(1).matches("\\d\\d:\\d\\d－\\d\\d:\\d\\d"));
			arrow.performClick();
			Intent play = shadowOf(activity).getNextStartedActivity();
			// A programme that has ended is a replay: the URL appends the start and end in
			// seconds, each followed by "000", so a start of 1000 and an end of 2000 give
			// ".../live/1.m3u8/1000000,2000000,5000".
			if (programme.getEndTime() <= now) {
				assertEquals(R.drawable.video, shadowOf(arrow.getDrawable()).getCreatedFromResId());
				assertEquals(liveUrl + "/" + programme.getStartTime() + "000," + programme.getEndTime() + "000,5000",
						play.getDataString());
			} else if (programme.getStartTime() < now) {
				assertEquals(R.drawable.live, shadowOf(arrow.getDrawable()).getCreatedFromResId());
				assertEquals(liveUrl, play.getDataString());
			} else {
				// A programme that has not started yet starts no activity at all.
				assertNull(play);
			}
		}

		// Tab 1 is yesterday (offset -1); its first programme must show as a replay and play its
		// own time span.
		EpgProgram past = showDay(activity, 1, -1);
		ImageView arrow = (ImageView) rows(list).getView(0, null, list).findViewById(R.id.media_common_arrow);
		assertEquals(R.drawable.video, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		arrow.performClick();
		assertEquals(liveUrl + "/" + past.getStartTime() + "000," + past.getEndTime() + "000,5000",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Tab 3 is tomorrow; the arrow on its first programme must start nothing.
		showDay(activity, 3, 1);
		rows(list).getView(0, null, list).findViewById(R.id.media_common_arrow).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Taps the guide's tab for today plus the offset: the day's first programme once it shows. */
	private static EpgProgram showDay(LiveListActivity activity, int tab, int offset) {
		// The tab's view id equals its index, as in the check on the checked radio button above.
		activity.getTitleBar().findViewById(tab).performClick();
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, offset);
		// The expected date uses the device's local calendar, the same zone SimpleDateFormat
		// applies to the programme's start below.
		String day = new SimpleDateFormat("yyyyMMdd").format(date.getTime());
		ListView list = activity.getListView();
		// The wait ends only once the first row belongs to the requested day, so a list still
		// holding the previous day's programmes is never returned. Start times are in seconds;
		// multiplying by 1000L turns them into milliseconds in long arithmetic.
		idleUntil(() -> new SimpleDateFormat("yyyyMMdd")
				.format(new Date(((EpgProgram) rows(list).getItem(0)).getStartTime() * 1000L)).equals(day));
		return (EpgProgram) rows(list).getItem(0);
	}
}
