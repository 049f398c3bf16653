/*
 * Holds one user's login and profile fields, and is serializable so it can be passed between
 * components. It is built either from stored fields, as on the DAO path where account, key and
 * status are set afterwards through setters, or from a JSON object. The JSON path leaves id,
 * status and createTime at their defaults.
 */
package com.jalnevo.ilook.yttv.root.login.model;

import com.jalnevo.ilook.utils.json.JsonObject;

import java.io.Serializable;

public final class UserProfile implements Serializable { 
	private int status;

	private int id;

	private String account;

	private String key;

	private String username;

	private String email;

	private String name;

	private String card;

	private String metadata;

	/**
	 * createTime is a preformatted string, not a date; only the stored-fields constructor sets it.
	 */
	private String createTime;

	public UserProfile() {
		super();
	}

	public UserProfile(int id, String username, String email, String name,
			String card, String metadata, String createTime) {
		super();
		this.id = id;
		// account starts null here; callers such as loadAll set it, and the key, after
		// construction.
		this.account = null;
		this.username = username;
		this.email = email;
		this.name = name;
		this.card = card;
		this.metadata = metadata;
		this.createTime = createTime;
	}
	
	/**
	 * JSON keys differ from field names: "uid" fills account and "ukey" fills key.
	 */
	public UserProfile(JsonObject json) { 
	    this.account = json.getString("uid");
	    this.key = json.getString("ukey");
	    this.username = json.getString("username");
	    this.email = json.getString("email");
	    this.name = json.getString("name");
	    this.card = json.getString("card");
	    this.metadata = json.getString("metadata");
	}

	public final int getId() {
		return id;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final int getStatus() {
		return status;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final String getAccount() {
		return account;
	}

	public final String getKey() {
		return key;
	}

	public final String getUsername() {
		return username;
	}

	public final String getEmail() {
		return email;
	}

	public final String getName() {
		return name;
	}

	public final String getCard() {
		return card;
	}

	public final String getMetadata() {
		return metadata;
	}
}
