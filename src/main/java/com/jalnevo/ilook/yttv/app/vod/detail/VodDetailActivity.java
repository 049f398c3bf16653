/*
 * Shows the detail page of one Video, held in the media field supplied by MediaDetailActivity.
 * onCreate fills the title, date, poster, duration and description; tapping the poster plays the
 * video. The right head button opens VodCommentActivity with the video as the "media" extra, the
 * favorites action stores it under MediaProvider.favoritesUri, and comments are sent to the
 * comment API tagged with mod=vod.
 */
package com.jalnevo.ilook.yttv.app.vod.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.CommonUtil;
import com.jalnevo.ilook.widget.BImageView;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.MediaDetailActivity;
import com.jalnevo.ilook.yttv.app.media.model.Comment;
import com.jalnevo.ilook.yttv.app.media.provider.MediaProvider;
import com.jalnevo.ilook.yttv.app.vod.VodCommentActivity;
import com.jalnevo.ilook.yttv.app.vod.VodUtil;
import com.jalnevo.ilook.yttv.app.vod.domain.Video;
import com.jalnevo.ilook.yttv.app.vod.domain.VideoMetadata;

public class VodDetailActivity extends MediaDetailActivity<Video> implements View.OnClickListener {
	private TextView titleView;
	private TextView dateView;
	private TextView durationView;
	private BImageView imageView;
	private TextView introView;

	@Override
	public void addFavAction(View v) {
		// Routes the layout's favorites action to the favorites table rather than the history
		// table.
		addFavAction(MediaProvider.favoritesUri);
	}

	@Override
	protected final void onRightClick() {
		Intent intent = new Intent(this, VodCommentActivity.class);
		intent.putExtra("media", media);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the poster registers this listener, in onCreate, so only its id triggers playback.
		case R.id.void_detail_img:
			VodUtil.play(media, this, true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no media there is nothing to show, so the screen closes before any layout or view
		// lookup would read the null field.
		if (media == null) {
			this.finish();
			return;
		}
		setContentView(R.layout.vod_detail);
		setHeadBackground(R.color.vod_main);
		showCommentIcon();
		setTitle(R.string.nav_title_detail);

		titleView = (TextView) findViewById(R.id.txtTitle);
		dateView = (TextView) findViewById(R.id.txtDate);
		durationView = (TextView) findViewById(R.id.txtDur);
		imageView = (BImageView) findViewById(R.id.void_detail_img);
		introView = (TextView) findViewById(R.id.intro);

		imageView.setOnClickListener(this);

		titleView.setText(media.getTitle());
		// The date label and the raw pubdate string are joined without a separator.
		dateView.setText(getString(R.string.tag_date) + media.getPubdate());
		imageView.loadImage(media.getPic());
		// getVideoMetadata returns null when the metadata JSON cannot be parsed; no duration is
		// shown then.
		VideoMetadata metadata = media.getVideoMetadata();
		if (metadata != null) {
			durationView.setText(getString(R.string.tag_dur) + CommonUtil.formatDuration(metadata.getDuration()));
		}
		introView.setText(media.getContent());
	}

	@Override
	public void sendComment(View view) {
		// The "mod=vod" query parameter marks the comment as belonging to video-on-demand content.
		sendComment(new Comment(), ApiUrls.getCommentUrl() + "?mod=vod");
	}// sendComment

}
