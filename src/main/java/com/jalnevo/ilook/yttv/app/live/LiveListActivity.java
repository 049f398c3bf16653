/*
 * Shows the program schedule of one live channel, which arrives as the "program" extra, and
 * finishes when it is missing. Four day tabs give offsets from the server date, and each selected
 * tab loads that day's schedule from the channel's EPG API. Server time, program start and program
 * end are all Unix seconds. Together they decide each row's icon and what a tap does: a program on
 * air plays the live stream, a past one plays a replay URL for its time range, and a future one
 * does nothing.
 */
package com.jalnevo.ilook.yttv.app.live;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalnevo.ilook.utils.Utils;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.live.channel.EpgProgram;
import com.jalnevo.ilook.yttv.app.live.channel.LiveChannel;
import com.jalnevo.ilook.yttv.app.media.MediaListActivity;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.app.media.model.Tag;
import com.jalnevo.ilook.yttv.app.player.PlayerActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电视直播 节目表
 */
public class LiveListActivity extends MediaListActivity {

	/**
	 * Read from the intent in onCreate; its server time is the moment the channel list was loaded,
	 * and every comparison here uses it.
	 */
	private LiveChannel channel;

	@Override
	protected final void onMediaSelected(final Media media) {
		final EpgProgram program = (EpgProgram) media;
		final int endTime = program.getEndTime();
		final int startTime = program.getStartTime();
		final int serverTime = channel.getServerTime();
		String url;
		// Both bounds are strict: a server time equal to the start falls to the return below, and
		// one equal to the end is treated as past.
		if (serverTime < endTime && serverTime > startTime) {
			url = channel.getLiveUrl();
		} else if (serverTime <= startTime) {
			// Not started yet: there is nothing to play.
			return;
		} else {
			// Past programs are requested with start and end in milliseconds (seconds
			// plus "000") followed by ",5000", e.g. /1400000000000,1400003600000,5000.
			url = channel.getLiveUrl() + "/" + program.getStartTime() + "000,"
					+ program.getEndTime() + "000,5000";
		}

		final Intent intent = new Intent(this, PlayerActivity.class);
		intent.putExtra("isLive", true);
		intent.putExtra("title",media.getTitle());

		intent.setData(Uri.parse(url));
		startActivity(intent);

	}

	@Override
	public final void bindMediaView(final Media media, final ViewHolder holder) {
		final EpgProgram program = (EpgProgram) media;
		final int endTime = program.getEndTime();
		final int startTime = program.getStartTime();
		final int serverTime = channel.getServerTime();
		// A program ending exactly at the server time matches neither branch and gets no icon.
		if (serverTime < endTime && serverTime > startTime) {
			holder.arrow.setImageResource(R.drawable.live);
		} else if (serverTime > endTime) {
			holder.arrow.setImageResource(R.drawable.video);
		} else {
			holder.arrow.setImageBitmap(null);
		}

	}

	@Override
	protected final void onCategorySelected(final Tag tag) {
		// The tag value is a day offset such as "-1".
		final int offset = Integer.parseInt(tag.getValue());
		final Date serverDate = new Date(channel.getServerTime() * 1000L);

		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(serverDate);

		// Calendar is lenient here, so on the 1st an offset of -1 gives day 0, which rolls back to
		// the last day of the previous month; the server's time of day is kept.
		final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) + offset;
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		final long timestamp = calendar.getTimeInMillis() / 1000L;

		final Map<String, String> params = new HashMap<String, String>();
		params.put("timestamp", timestamp + "");

		final String url = Utils.getUrl(channel.getEpgApi(), params);
		setContentApi(url);
	}

	/**
	 * 绑定数据
	 * 
	 * @param list
	 *            数据信息
	 */
	@Override
	protected final void setListData(final List<? extends Media> list) {
		super.setListData(list);
		// A day's schedule arrives as a single page, so load more is switched off after each bind.
		disableLoadMore();
	}

	/** {@inheritDoc} */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectDefaultCategory();
		channel = (LiveChannel) getIntent().getSerializableExtra("program");
		if (channel == null) {
			finish();
		} else {
			setHeadBackground(R.color.vod_main);
			setMediaClass(EpgProgram.class);
			setItemLayout(R.layout.live_epg_item);

			// Tabs run from two days back to one day ahead of the server date, with offsets -2 to
			// 1.
			final List<Tag> categories = new ArrayList<Tag>();
			categories.add(new Tag("前天", "-2", ""));
			categories.add(new Tag("昨天", "-1", ""));
			categories.add(new Tag("今天", "0", ""));
			categories.add(new Tag("明天", "1", ""));
			setTitle(R.string.playbill);
			setCategories(categories);
		}

	}
}
