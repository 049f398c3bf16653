/*
 * Lists the videos of one category passed in as the "category" extra, reusing MediaListActivity
 * with Video as the media class. A title tap opens the video's detail screen and an image tap
 * starts playback.
 */
package com.jalnevo.ilook.yttv.app.vod.channels.category;

import android.os.Bundle;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.MediaListActivity;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.app.vod.VodUtil;
import com.jalnevo.ilook.yttv.app.vod.domain.Video;
import com.jalnevo.ilook.yttv.app.vod.domain.VodCategory;

public class VodCategoryListActivity extends MediaListActivity {

	@Override
	protected final void onMediaTitleClicked(Media media) {
		VodUtil.showDetail((Video) media, this);
	}

	@Override
	protected final void onMediaImageClicked(Media media) {
		VodUtil.play((Video) media, this, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Media class and item layout are configured before super.onCreate runs.
		setMediaClass(Video.class);
		VodCategory category = (VodCategory) getIntent().getSerializableExtra(
				"category");
		// finish() only schedules the close, so super.onCreate still runs as Android requires, and
		// the later return keeps a null category from being read.
		if (category == null)
			finish();
		setItemLayout(R.layout.vod_common_item);
		super.onCreate(savedInstanceState);
		setHeadBackground(R.color.vod_main);
		if (category == null)
			return;
		setTitle(category.getTitle());
		// Loads the list from the category's nested "api.list" URL.
		setContentApi(category.getListUrl());
	}
}
