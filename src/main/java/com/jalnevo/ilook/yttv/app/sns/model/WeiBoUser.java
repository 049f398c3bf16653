/*
 * Holds one Weibo user profile read from a JSON object: either a whole reply, through the
 * JsonReader constructor, or an element of a friend list, through parse. Every field is read as a
 * string, so a missing one stays null. The no-argument constructor leaves all fields null and
 * following false, and setScreenName is the only setter.
 */
package com.jalnevo.ilook.yttv.app.sns.model;

import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.yttv.app.sns.json.JsonReader;

import java.io.Serializable;

public class WeiBoUser implements Serializable {

	private String id;
	private String screenName;
	private String name;
	private String profileImageUrl;
	private String avatarLargeUrl;
	private String gender;
	private String location;
	private String description;
	private String verifiedReason;
	private boolean following;

	public WeiBoUser() {
	}

	/** A reply that is one user object. */
	public WeiBoUser(JsonReader reader) {
		this(reader.getObject());
	}

	WeiBoUser(JsonObject json) {
		id = json.getString("id");
		screenName = json.getString("screen_name");
		name = json.getString("name");
		profileImageUrl = json.getString("profile_image_url");
		avatarLargeUrl = json.getString("avatar_large");
		gender = json.getString("gender");
		location = json.getString("location");
		description = json.getString("description");
		verifiedReason = json.getString("verified_reason");
		// getString turns a JSON boolean true into "true", so both the boolean and the string form
		// count; anything else, a missing key included, gives false.
		following = "true".equals(json.getString("following"));
	}

	/** The friend list: {"users":[…]}. */
	public static WeiBoProfile parse(JsonReader reader) {
		WeiBoProfile profile = new WeiBoProfile();
		// One WeiBoUser is made for each users element, in order; no array gives an empty profile.
		for (JsonObject item : reader.getObjects("users")) {
			profile.getItems().add(new WeiBoUser(item));
		}
		return profile;
	}

	public String getId() {
		return id;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getName() {
		return name;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public String getAvatarLargeUrl() {
		return avatarLargeUrl;
	}

	public String getGender() {
		return gender;
	}

	public String getLocation() {
		return location;
	}

	public String getDescription() {
		return description;
	}

	public String getVerifiedReason() {
		return verifiedReason;
	}

	public boolean isFollowing() {
		return following;
	}
}
