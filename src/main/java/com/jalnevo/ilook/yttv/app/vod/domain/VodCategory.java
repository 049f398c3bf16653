package com.jalnevo.ilook.yttv.app.vod.domain;

import com.jalnevo.ilook.utils.json.JsonObject;

import java.io.Serializable;

/**
 * One video-on-demand category, serializable so it can travel in an Intent extra. It is built from
 * a JSON object and exposes its title, icon URL and list URL.
 */
public final class VodCategory implements Serializable {
	private String id;
	private String title;
	private String icon;
	private String listUrl;

	public VodCategory() {

	}

	/**
	 * The list URL is read from a nested "api" object, so a category JSON without it cannot be
	 * built.
	 */
	public VodCategory(JsonObject object) {
		id = object.getString("id");
		title = object.getString("title");
		icon = object.getString("icon");
		listUrl = object.getJsonObject("api").getString("list");
	}

	public final String getTitle() {
		return title;
	}

	public final String getIcon() {
		return icon;
	}

	public final String getListUrl() {
		return listUrl;
	}
}
