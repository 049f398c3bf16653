/*
 * Holds one Weibo status read from a JSON object, including any reposted status it quotes, and
 * turns a timeline reply into a list of them. Text fields are copied as strings, counts go through
 * JsonObject.getInt, dates through JsonReader.parseDate, and the source HTML through WeiBoSource.
 * Missing strings stay null and missing counts stay 0.
 */
package com.jalnevo.ilook.yttv.app.sns.model;

import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.app.sns.json.JsonReader;

import java.io.Serializable;
import java.util.Date;

public class WeiBoStatus implements Serializable {

	private final String id;
	private final long mid;
	private final String text;
	private final String thumbnailPic;
	private final String originalPic;
	private final int repostsCount;
	private final int commentsCount;
	private final Date createdAt;
	private final WeiBoSource source;
	private final WeiBoUser user;
	private final WeiBoStatus retweetedStatus;

	WeiBoStatus(JsonObject json) {
		id = json.getString("id");
		String mid = json.getString("mid");
		// mid falls back to id when it is absent; either one is parsed as a decimal long, so
		// "3456789012345" gives 3456789012345.
		this.mid = Long.parseLong(mid != null ? mid : id);
		text = json.getString("text");
		thumbnailPic = json.getString("thumbnail_pic");
		originalPic = json.getString("original_pic");
		repostsCount = json.getInt("reposts_count");
		commentsCount = json.getInt("comments_count");
		createdAt = JsonReader.parseDate(json.getString("created_at"));
		source = new WeiBoSource(json.getString("source"));
		user = json.getJsonObject("user") == null ? null : new WeiBoUser(json.getJsonObject("user"));
		JsonObject retweeted = json.getJsonObject("retweeted_status");
		// A repost nests the original status, read by this same constructor; the nesting ends at a
		// status with no retweeted_status.
		retweetedStatus = retweeted == null ? null : new WeiBoStatus(retweeted);
	}

	/** A timeline: {"statuses":[…]}. */
	public static WeiBoList<WeiBoStatus> parse(JsonReader reader) {
		WeiBoList<WeiBoStatus> list = new WeiBoList<WeiBoStatus>();
		// Items keep the order of the statuses array, and a missing array gives an empty list.
		for (JsonObject item : reader.getObjects("statuses")) {
			list.getItems().add(new WeiBoStatus(item));
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public long getMid() {
		return mid;
	}

	public String getText() {
		return text;
	}

	public String getThumbnailPic() {
		return thumbnailPic;
	}

	public String getOriginalPic() {
		return originalPic;
	}

	public int getRepostsCount() {
		return repostsCount;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public WeiBoSource getSource() {
		return source;
	}

	public WeiBoUser getUser() {
		return user;
	}

	public WeiBoStatus getRetweetedStatus() {
		return retweetedStatus;
	}
}
