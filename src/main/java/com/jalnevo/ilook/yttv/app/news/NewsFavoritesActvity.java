/*
 * Lists the news items saved as favorites, queried from the news content URI once the base screen
 * is created, and opens the detail screen for a tapped title with that item passed as the media
 * extra.
 */
package com.jalnevo.ilook.yttv.app.news;

import android.content.Intent;
import android.os.Bundle;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.FavoritesActvity;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.app.media.provider.MediaProvider;
import com.jalnevo.ilook.yttv.app.news.model.News;

public class NewsFavoritesActvity extends FavoritesActvity<News> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHeadBackground(R.color.news_main);
		queryFavorites(MediaProvider.newsUri);
	}

	@Override
	protected final void onMediaTitleClicked(Media media) {
		Intent i = new Intent(this, NewsDetailActivity.class);
		i.putExtra("media", media);
		startActivity(i);
	}
}
