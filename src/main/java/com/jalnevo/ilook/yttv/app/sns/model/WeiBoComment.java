/*
 * Holds one comment read from a Weibo JSON object; WeiBoCommentList builds one for each array
 * element. Missing fields stay null, and an unparsable created_at gives a null date. The author is
 * read through WeiBoUser only when a user object is present.
 */
package com.jalnevo.ilook.yttv.app.sns.model;

import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.app.sns.json.JsonReader;

import java.io.Serializable;
import java.util.Date;

public class WeiBoComment implements Serializable {

	private final String id;
	private final String text;
	private final Date createdAt;
	private final WeiBoUser user;

	WeiBoComment(JsonObject json) {
		id = json.getString("id");
		text = json.getString("text");
		createdAt = JsonReader.parseDate(json.getString("created_at"));
		user = json.getJsonObject("user") == null ? null : new WeiBoUser(json.getJsonObject("user"));
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public WeiBoUser getUser() {
		return user;
	}
}
