/*
 * Represents a video media item, built through the Media constructors from JSON, a string, a
 * database cursor or nothing. constructVideos parses list responses of the form {"list": [...]},
 * and resolveList exposes it to the base type. Duration metadata is parsed lazily from the
 * metadata JSON string and cached.
 */
package com.jalnevo.ilook.yttv.app.vod.domain;

import android.database.Cursor;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonException;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.app.media.model.Media;

import java.util.ArrayList;
import java.util.List;

public class Video extends Media {

	private static final long serialVersionUID = 246219561491152159L;
	private static final String TAG = "Video";

	/**
	 * Null until the metadata JSON is parsed successfully; after that it is reused.
	 */
	private VideoMetadata metadata;

	public Video() {
	}

	public Video(JsonObject object) {
		super(object);
	}

	public Video(String string) throws JsonException {
		super(string);
	}

	public Video(Cursor cursor) {
		super(cursor);
	}

	/**
	 * Expects a root object with a "list" array; {"list":[{...},{...}]} yields two Videos in array
	 * order, and a missing array surfaces as a thrown or unchecked error to the caller.
	 */
	public static List<Video> constructVideos(String listText)
			throws JsonException {
		List<Video> videos = new ArrayList<Video>();
		JsonObject root = new JsonObject(listText);
		JsonArray array = root.getJsonArray("list");
		int size = array.length();
		for (int i = 0; i < size; i++) {
			Video video = new Video(array.getJsonObject(i));
			videos.add(video);
		}
		return videos;
	}

	@Override
	public List<? extends Media> resolveList(String listText)
			throws JsonException {
		return constructVideos(listText);
	}

	/**
	 * Parsing reads only the "duration" integer. A failure is logged and null is returned; since
	 * the cache stays null, the next call parses again.
	 */
	public VideoMetadata getVideoMetadata() {
		if (metadata == null) {
			try {
				JsonObject metadataObject = new JsonObject(getMetadata());
				this.metadata = new VideoMetadata(metadataObject.getInt("duration"));
			} catch (Exception e) {
				LogUtil.logError(TAG, e);
			}
		}
		return metadata;
	}
}
