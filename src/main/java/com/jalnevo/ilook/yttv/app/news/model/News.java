/*
 * News model on top of Media: the constructors pass cursor or JSON input straight to Media,
 * getImages parses the images array out of the metadata JSON text, and resolveList turns a
 * response whose list array holds item objects into News instances.
 */
package com.jalnevo.ilook.yttv.app.news.model;

import android.database.Cursor;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonException;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.app.media.model.Media;

import java.util.ArrayList;
import java.util.List;

public class News extends Media {

	/**
	 * Non-static inner class, so every entry holds a reference to its enclosing News; each field
	 * is read from the JSON object by its own key.
	 */
	public final class ImageEntry {
		public String placeholder;
		public String title;
		public String src;

		public ImageEntry(JsonObject obj) {
			this.placeholder = obj.getString("placeholder");
			this.title = obj.getString("title");
			this.src = obj.getString("src");
		}
	}

	private static final long serialVersionUID = -3408701679179597842L;

	private static final String TAG = "News";

	public News() {
		super();
	}

	public News(Cursor cursor) {
		super(cursor);
	}

	public News(JsonObject obj) {
		super(obj);
	}

	/**
	 * Builds a new list on every call; any exception while parsing is logged and the entries added
	 * before it are returned, so the result is never null and may be empty.
	 */
	public List<ImageEntry> getImages() {
		List<ImageEntry> images = new ArrayList<ImageEntry>();

		try {
			JsonObject json = new JsonObject(this.getMetadata());
			JsonArray arr = json.getJsonArray("images");
			int cnt = arr.length();
			for (int i = 0; i < cnt; i++) {
				final JsonObject obj = arr.getJsonObject(i);
				images.add(new ImageEntry(obj));
			}
		} catch (Exception e) {
			LogUtil.logError(TAG, e);
		}
		return images;
	}

	/**
	 * Unlike getImages, a parse error is not caught here and reaches the caller; an empty list
	 * array yields an empty list.
	 */
	@Override
	public List<? extends Media> resolveList(String jsonText)
			throws JsonException {
		List<News> list = new ArrayList<News>();

		JsonObject root = new JsonObject(jsonText);
		JsonArray arr = root.getJsonArray("list");
		int cnt = arr.length();
		for (int i = 0; i < cnt; i++) {
			final JsonObject obj = arr.getJsonObject(i);
			list.add(new News(obj));
		}
		return list;
	}

}
