package com.jalnevo.ilook.yttv.app.sns.json;

import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonException;
import com.jalnevo.ilook.utils.json.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A Weibo reply, read by the model classes.
 */
public class JsonReader {

	private final JsonObject object;

	/** Throws on text that is not a JSON object, null included. */
	public JsonReader(String text) throws JsonException {
		object = new JsonObject(text);
	}

	public JsonObject getObject() {
		return object;
	}

	/** The objects of the array under the key; none when it is missing. */
	public JsonObject[] getObjects(String key) {
		JsonArray array = object.getJsonArray(key);
		// A missing array gives an empty result, never null.
		JsonObject[] items = new JsonObject[array == null ? 0 : array.length()];
		for (int i = 0; i < items.length; i++) {
			// An element that is not an object leaves null in its slot.
			items[i] = array.getJsonObject(i);
		}
		return items;
	}

	/** Weibo's created_at, e.g. "Tue May 31 17:46:55 +0800 2011"; null if it is missing or bad. */
	public static Date parseDate(String text) {
		try {
			// A new formatter on each call, since SimpleDateFormat is not thread-safe. Locale.US
			// makes English day and month names parse under any device locale.
			return text == null ? null : new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
