/*
 * Shows a video's comments through the base comment screen, sending both the comment list request
 * and new comments to the comment URL with mod=vod, and favourites to the media provider's
 * favourites URI.
 */
package com.jalnevo.ilook.yttv.app.vod;

import android.os.Bundle;
import android.view.View;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.CommentActivity;
import com.jalnevo.ilook.yttv.app.media.model.Comment;
import com.jalnevo.ilook.yttv.app.media.provider.MediaProvider;
import com.jalnevo.ilook.yttv.app.vod.domain.Video;

public class VodCommentActivity extends CommentActivity<Video> {

	@Override
	public void addFavAction(View v) {
		addFavAction(MediaProvider.favoritesUri);
	}

	@Override
	public void sendComment(View v) {
		sendComment(new Comment(), ApiUrls.getCommentUrl() + "?mod=vod");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadBackground(R.color.vod_main);
		initTextColor();
		// This is the same URL that sendComment posts to, so the list and the new comments both
		// address mod=vod.
		loadFromUrl(ApiUrls.getCommentUrl() + "?mod=vod");
	}
}
