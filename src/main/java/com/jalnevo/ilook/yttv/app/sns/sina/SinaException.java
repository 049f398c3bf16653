package com.jalnevo.ilook.yttv.app.sns.sina;

/**
 * The sign-in page could not be loaded.
 */
public class SinaException extends Exception {

	/**
	 * The message is the web view's error description.
	 */
	public SinaException(String message) {
		super(message);
	}
}
