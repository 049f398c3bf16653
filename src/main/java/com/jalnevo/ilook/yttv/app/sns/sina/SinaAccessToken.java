package com.jalnevo.ilook.yttv.app.sns.sina;

/**
 * A Weibo OAuth2 access token and the time (epoch ms) it expires.
 */
public class SinaAccessToken {

	private final String token;
	/**
	 * 0 until setExpiresTime or setExpiresIn sets it.
	 */
	private long expiresTime;

	public SinaAccessToken(String token, String secret) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	/** The token lives this many seconds from now. */
	public void setExpiresIn(String seconds) {
		// For example, "3600" gives now + 3,600,000 ms. A non-numeric string throws
		// NumberFormatException.
		expiresTime = System.currentTimeMillis() + Long.parseLong(seconds) * 1000L;
	}
}
