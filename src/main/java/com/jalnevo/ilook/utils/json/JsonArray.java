/*
 * Wraps an org.json JSONArray. JsonObject and JsonArray pass the raw array between them through
 * the package-private field and constructor, so a nested array is wrapped without parsing it
 * again.
 */
package com.jalnevo.ilook.utils.json;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArray {

	final JSONArray array;

	JsonArray(JSONArray array) {
		this.array = array;
	}

	public JsonArray() {
		array = new JSONArray();
	}

	public JsonArray(String text) throws JsonException {
		try {
			array = new JSONArray(text);
		} catch (JSONException | NullPointerException e) {
			throw new JsonException(e);
		}
	}

	public void add(JsonObject item) {
		array.put(item.object);
	}

	public int length() {
		return array.length();
	}

	public JsonObject getJsonObject(int index) {
		// An index out of range, or an element that is not an object, gives null rather than an
		// exception.
		return array.optJSONObject(index) == null ? null : new JsonObject(array.optJSONObject(index));
	}

	/**
	 * The array nested as the first element, as in {"result":[[...]]}; empty when there is none.
	 */
	public JsonArray innerArray() {
		JSONArray inner = array.optJSONArray(0);
		return inner == null ? new JsonArray() : new JsonArray(inner);
	}

	@Override
	public String toString() {
		return array.toString();
	}
}
