/*
 * Stand-in for the Tencent Weibo SDK's OAuth2 state (a sign-in service no registry serves; the
 * SDK's names are kept as the app calls them). The sign-in page stand-in fills it.
 */
package com.tencent.weibo.f;

import java.io.Serializable;

public class a implements Serializable {

	private String token;
	private String openId;
	private String openKey;

	public a(String redirectUri) {
	}

	public void e(String value) {
	}

	public void f(String value) {
	}

	public void h(String value) {
		token = value;
	}

	public void b(String value) {
		openId = value;
	}

	public void c(String value) {
		openKey = value;
	}

	/** 0 once signed in. */
	public int c() {
		return token == null ? -1 : 0;
	}

	public String f() {
		return token;
	}

	public String a() {
		return openId;
	}

	public String b() {
		return openKey;
	}

	/** Seconds the sign-in lasts. */
	public String g() {
		return "604800";
	}
}
