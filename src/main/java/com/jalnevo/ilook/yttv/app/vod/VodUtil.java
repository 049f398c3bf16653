package com.jalnevo.ilook.yttv.app.vod;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalnevo.ilook.yttv.app.media.provider.MediaProvider;
import com.jalnevo.ilook.yttv.app.player.PlayerActivity;
import com.jalnevo.ilook.yttv.app.vod.detail.VodDetailActivity;
import com.jalnevo.ilook.yttv.app.vod.domain.Video;

/**
 * Opens a video's detail or plays it.
 */
public final class VodUtil {

	public static void showDetail(Video video, Activity activity) {
		Intent intent = new Intent(activity, VodDetailActivity.class);
		// Passed under "media". putExtra compiles only because Video is Parcelable or
		// Serializable.
		intent.putExtra("media", video);
		activity.startActivity(intent);
	}

	/**
	 * Plays the video's stream; with addToHistory it goes to the top of the watch history.
	 */
	public static void play(Video video, Activity activity, boolean addToHistory) {
		if (addToHistory) {
			// The history row is written before the player starts, even if playback then fails.
			activity.getContentResolver().insert(MediaProvider.historyUri, video.toContentValues());
		}
		Intent intent = new Intent(activity, PlayerActivity.class);
		intent.setData(Uri.parse(video.getMp4()));
		intent.putExtra("title", video.getTitle());
		// Marks a video on demand, not a live stream.
		intent.putExtra("isLive", false);
		activity.startActivity(intent);
	}
}
