/*
 * Shows the recommended video list used as a home screen, with a home icon on the left and a
 * favorites icon on the right of the head bar. Title and sid taps both open the detail screen,
 * image taps play the video, and the right head button opens VodFavoritesActvity.
 */
package com.jalnevo.ilook.yttv.app.vod.channels.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.MediaListActivity;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.app.vod.VodFavoritesActvity;
import com.jalnevo.ilook.yttv.app.vod.VodUtil;
import com.jalnevo.ilook.yttv.app.vod.domain.Video;

public class VodRecommendActivity extends MediaListActivity {

	@Override
	protected final void onMediaTitleClicked(Media media) {
		VodUtil.showDetail((Video) media, this);
	}

	@Override
	protected final void onMediaSidClicked(Media media) {
		VodUtil.showDetail((Video) media, this);
	}

	@Override
	protected final void onMediaImageClicked(Media media) {
		VodUtil.play((Video) media, this, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setMediaClass(Video.class);
		setItemLayout(R.layout.vod_common_item);
		super.onCreate(savedInstanceState);
		// These head-bar changes run after super.onCreate, once the base screen has built its head
		// bar.
		setHomeLeftIcon();
		setHeadBackground(R.color.vod_main);
		showFavIcon();
	}

	@Override
	public void onHeadRightButton(View view) {
		Intent intent = new Intent(this, VodFavoritesActvity.class);
		startActivity(intent);
	}

}
