package com.jalnevo.ilook.yttv.app.sns.sina;

/**
 * An error the sign-in page reported in its redirect.
 */
public class SinaError extends Exception {

	/**
	 * The message is the redirect's "error" parameter.
	 */
	public SinaError(String message) {
		super(message);
	}
}
