/*
 * Stand-in for the Tencent Weibo SDK's API client (see f.a): a publish answers while signed in.
 */
package com.tencent.weibo.a;

public class c {

	public c(String value) {
	}

	public String a(com.tencent.weibo.f.a oauth, String format, String content, String clientIp) throws Exception {
		if (oauth == null || oauth.c() != 0) {
			throw new Exception("not signed in");
		}
		return "{\"msg\":\"ok\"}";
	}

	public void a() {
	}
}
