/*
 * Lists live channels fetched from the configured URL in a single page. Tapping a channel row
 * plays its live stream in the player as a live item. Tapping the channel's title instead opens
 * its schedule screen, which receives the channel as the "program" extra.
 */
package com.jalnevo.ilook.yttv.app.live;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.live.channel.LiveChannel;
import com.jalnevo.ilook.yttv.app.media.MediaListActivity;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.app.player.PlayerActivity;

import java.util.List;

/**
 * 电视直播 主页
 */
public class LiveRootActivity extends MediaListActivity {

	@Override
	protected final void onMediaSelected(final Media media) {
		// Rows that are not channels are ignored.
		if (media instanceof LiveChannel) {
			final Intent intent = new Intent(this, PlayerActivity.class);
			final LiveChannel channel = (LiveChannel) media;
			intent.setData(Uri.parse(channel.getLiveUrl()));
			intent.putExtra("isLive", true);
			intent.putExtra("title",media.getTitle());
			startActivity(intent);
		}
	}

	/**
	 * 根据数据结构 绑定listView信息
	 * 
	 * @param list
	 *            数据信息
	 */
	@Override
	protected final void setListData(final List<? extends Media> list) {
		super.setListData(list);
		// The channel list is one page, so load more stays off after data binds as well.
		disableLoadMore();
	}

	/** {@inheritDoc} */
	@Override
	protected final void onMediaTitleClicked(final Media media) {
		final Intent intent = new Intent(this, LiveListActivity.class);
		// The "program" key is what LiveListActivity reads; without it that screen finishes at
		// once.
		intent.putExtra("program", media);
		startActivity(intent);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The channel list has no further pages.
		disableLoadMore();
		setHomeLeftIcon();
		setHeadBackground(R.color.vod_main);
		setMediaClass(LiveChannel.class);
		setItemLayout(R.layout.live_common_item);
		setContentApi(appConf.url);
	}

}
