/*
 * Reads JSON objects for the Weibo models and other callers. The text constructor is the one place
 * parsing can fail; after that, every getter is lenient. getString, getInt and get all start from
 * opt. getJsonObject and getJsonArray use org.json's typed lookups, so a value of another type
 * also gives null. optString and optJsonObject simply delegate.
 */
package com.jalnevo.ilook.utils.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Lenient view of a JSON object: a missing key gives null (0 for numbers), never an exception.
 */
public class JsonObject {

	final JSONObject object;

	JsonObject(JSONObject object) {
		this.object = object;
	}

	public JsonObject(String text) throws JsonException {
		try {
			object = new JSONObject(text);
		} catch (JSONException | NullPointerException e) {
			throw new JsonException(e);
		}
	}

	public JsonObject(Map<String, Object> map) {
		object = new JSONObject(map);
	}

	public boolean has(String key) {
		return object.has(key);
	}

	public Object opt(String key) {
		// isNull is true both for an absent key and for an explicit JSON null, so both read as
		// null.
		return object.isNull(key) ? null : object.opt(key);
	}

	/**
	 * Nested objects come back wrapped.
	 */
	public Object get(String key) {
		Object value = opt(key);
		if (value instanceof JSONObject) {
			return new JsonObject((JSONObject) value);
		}
		return value;
	}

	public JsonObject optJsonObject(String key) {
		return getJsonObject(key);
	}

	public String optString(String key) {
		return getString(key);
	}

	public String getString(String key) {
		Object value = opt(key);
		return value == null ? null : value.toString();
	}

	public int getInt(String key) {
		Object value = opt(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			// Numeric text is parsed as a double and truncated, so "12.7" gives 12; text that is
			// not a number gives 0.
			return value == null ? 0 : (int) Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public JsonObject getJsonObject(String key) {
		JSONObject value = object.optJSONObject(key);
		return value == null ? null : new JsonObject(value);
	}

	public JsonArray getJsonArray(String key) {
		JSONArray value = object.optJSONArray(key);
		return value == null ? null : new JsonArray(value);
	}

	@Override
	public String toString() {
		return object.toString();
	}
}
