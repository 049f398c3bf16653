/*
 * Stand-in for the Tencent Weibo SDK's HTTP session holder (see f.a): nothing to reset here.
 */
package com.tencent.weibo.f;

public class b {

	public static Session a() {
		return new Session();
	}

	public static class Session {
		public void a() {
		}
	}
}
