package com.jalnevo.ilook.yttv.app.sns.model;

import java.io.Serializable;

/**
 * Where a status was posted from: Weibo sends an "<a href=…>name</a>" string.
 */
public class WeiBoSource implements Serializable {

	private final String name;

	WeiBoSource(String html) {
		// Strips the tags, so "<a href=…>web</a>" gives "web". Null gives "".
		name = html == null ? "" : html.replaceAll("<[^>]*>", "");
	}

	public String getName() {
		return name;
	}
}
