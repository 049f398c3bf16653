/*
 * Entry list of the news section: it registers News as the item type, styles the title bar,
 * gallery line and header in the news color, and sends both title and sid taps to the same detail
 * screen. The head right button opens the favorites list.
 */
package com.jalnevo.ilook.yttv.app.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.MediaListActivity;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.app.news.model.News;

public class NewsRootActivity extends MediaListActivity {
	private void openDetail(Media media) {
		Intent i = new Intent(this, NewsDetailActivity.class);
		i.putExtra("media", media);
		startActivity(i);
	}

	@Override
	protected final void onMediaTitleClicked(Media media) {
		openDetail(media);
	}

	@Override
	protected final void onMediaSidClicked(Media media) {
		openDetail(media);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called ahead of super.onCreate so the item type is already set when the base class runs
		// its own creation.
		setMediaClass(News.class);

		super.onCreate(savedInstanceState);

		setHomeLeftIcon();

		getTitleBar().applyDefaultStyle();
		getGalleryLine().setBackgroundResource(R.color.news_main);
		setHeadBackground(R.color.news_main);
		setTitle("资讯");

		showFavIcon();
	}

	@Override
	public void onHeadRightButton(View v) {
		Intent i = new Intent(this, NewsFavoritesActvity.class);
		startActivity(i);
	}
}
