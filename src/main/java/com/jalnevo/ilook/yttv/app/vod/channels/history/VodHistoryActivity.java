/*
 * Shows the locally stored video history, queried from MediaProvider.historyUri through
 * FavoritesActvity. A title tap opens the detail screen; an image tap plays the video, passing
 * false as the third argument where the list screens pass true.
 */
package com.jalnevo.ilook.yttv.app.vod.channels.history;

import android.os.Bundle;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.FavoritesActvity;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.app.media.provider.MediaProvider;
import com.jalnevo.ilook.yttv.app.vod.VodUtil;
import com.jalnevo.ilook.yttv.app.vod.domain.Video;

public class VodHistoryActivity extends FavoritesActvity<Video> {
	@Override
	protected final void onMediaTitleClicked(Media media) {
		VodUtil.showDetail((Video) media, this);
	}

	@Override
	protected final void onMediaImageClicked(Media media) {
		VodUtil.play((Video) media, this, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setItemLayout(R.layout.vod_common_item);
		super.onCreate(savedInstanceState);
		setHeadBackground(R.color.vod_main);
		// The query runs after super.onCreate so the base screen is set up before results arrive.
		queryFavorites(MediaProvider.historyUri);
		setTitle(R.string.history);
	}
}
