/*
 * Lists favourites from the media provider's favourites URI. Tapping a title opens the video's
 * detail screen, and tapping its image plays the video and records it in the watch history.
 */
package com.jalnevo.ilook.yttv.app.vod;

import android.os.Bundle;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.FavoritesActvity;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.app.media.provider.MediaProvider;
import com.jalnevo.ilook.yttv.app.vod.domain.Video;

/**
 * The favourite videos.
 */
public class VodFavoritesActvity extends FavoritesActvity<Video> {

	@Override
	protected final void onMediaTitleClicked(Media media) {
		// The cast expects every listed item to be a Video.
		VodUtil.showDetail((Video) media, this);
	}

	@Override
	protected final void onMediaImageClicked(Media media) {
		VodUtil.play((Video) media, this, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This is set before super.onCreate, so the item layout is in place while the base class
		// is being created.
		setItemLayout(R.layout.vod_common_item);
		super.onCreate(savedInstanceState);
		setHeadBackground(R.color.vod_main);
		queryFavorites(MediaProvider.favoritesUri);
	}
}
