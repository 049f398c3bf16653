/*
 * Binds the shared comment screen to the news section: favorites are added under the news content
 * URI, and both loading and posting comments use the comment URL with the query mod=news.
 */
package com.jalnevo.ilook.yttv.app.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.CommentActivity;
import com.jalnevo.ilook.yttv.app.media.model.Comment;
import com.jalnevo.ilook.yttv.app.media.provider.MediaProvider;
import com.jalnevo.ilook.yttv.app.news.model.News;

public class NewsCommentActivity extends CommentActivity<News> {

	@Override
	public void addFavAction(View v) {
		addFavAction(MediaProvider.newsUri);
	}

	@Override
	public void sendComment(View v) {

		sendComment(new Comment(),
				ApiUrls.getCommentUrl() + "?mod=news");
	}

	@Override
	protected final void onRightClick() {
		// Opens another instance of this same comment screen, passing the current item again as
		// the media extra.
		Intent i = new Intent(this, NewsCommentActivity.class);
		i.putExtra("media", media);
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHeadBackground(R.color.news_main);

		// Called after super.onCreate and the header color, with the same URL that sendComment
		// posts to.
		loadFromUrl(ApiUrls.getCommentUrl() + "?mod=news");
	}

}
