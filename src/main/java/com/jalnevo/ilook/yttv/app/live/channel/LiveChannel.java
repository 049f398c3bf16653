/*
 * Parses a channel list response, building one channel from each entry of its "list" array. The
 * top-level "serverTime" and the m3u8 settings under "params" are copied onto every channel. The
 * shared server time lets later screens compare program times without a fresh request.
 */
package com.jalnevo.ilook.yttv.app.live.channel;

import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonException;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.app.media.model.Media;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveChannel extends Media implements Serializable {

	public LiveChannel() {
	}

	private LiveChannel(final JsonObject object) {
		super();
		setPic(object.getString("icon"));
		setTitle(object.getString("name"));
		setContent(object.getString("liveEpgName"));
		this.liveUrl = object.getString("liveUrl");
		this.epgApi = object.getString("epgApi");
	}

	private String m3u8Regexp;

	private String m3u8Format;

	private String liveUrl;

	private String epgApi;

	/**
	 * Unix seconds, identical for all channels from one response, and fixed at the moment that
	 * response was made.
	 */
	private int serverTime;

	public final String getEpgApi() {
		return epgApi;
	}

	public final int getServerTime() {
		return serverTime;
	}

	public final String getLiveUrl() {
		return liveUrl;
	}

	@Override
	public List<? extends Media> resolveList(final String jsonString)
			throws JsonException {
		final JsonObject object = new JsonObject(jsonString);
		final JsonArray array = object.getJsonArray("list");
		// Read once per response, not per entry, because the value belongs to the whole list.
		final int serverTime = object.getInt("serverTime");
		final JsonObject params = object.getJsonObject("params");
		final String regexp = params.getString("m3u8_regexp");
		final String format = params.getString("m3u8_format");

		final int length = array.length();
		List<LiveChannel> list = new ArrayList<LiveChannel>(length);
		for (int i = 0; i < length; i++) {
			final JsonObject item = array.getJsonObject(i);
			LiveChannel channel = new LiveChannel(item);
			// Set after construction because these values come from the top level, not from the
			// channel's own entry.
			channel.serverTime = serverTime;
			channel.m3u8Regexp = regexp;
			channel.m3u8Format = format;
			list.add(channel);
		}
		return list;

	}
}
