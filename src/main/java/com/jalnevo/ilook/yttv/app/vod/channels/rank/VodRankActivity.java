/*
 * Shows a ranked video list whose content depends on the category tag chosen in the base
 * MediaListActivity. Each selection rebuilds the list URL and reloads it; title taps open details
 * and image taps play.
 */
package com.jalnevo.ilook.yttv.app.vod.channels.rank;

import android.os.Bundle;

import com.jalnevo.ilook.utils.Utils;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.MediaListActivity;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.app.media.model.Tag;
import com.jalnevo.ilook.yttv.app.vod.VodUtil;
import com.jalnevo.ilook.yttv.app.vod.domain.Video;

import java.util.HashMap;
import java.util.Map;

public class VodRankActivity extends MediaListActivity {

	@Override
	protected final void onCategorySelected(Tag category) {
		// Utils.getUrl combines appConf.listApi with this map, so a tag value of 5 yields the list
		// API URL with a cid=5 parameter added.
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("cid", category.getValue());
		String url = Utils.getUrl(appConf.listApi, queryMap);
		setContentApi(url);
	}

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
		setMediaClass(Video.class);
		setItemLayout(R.layout.vod_common_item);
		super.onCreate(savedInstanceState);
		// Head-bar styling comes after super.onCreate, as on the other VOD screens.
		setHeadBackground(R.color.vod_main);
	}

}
