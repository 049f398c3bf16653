package com.jalnevo.ilook.utils.json;

/**
 * Thrown only when text cannot be parsed; the getters never throw.
 */
public class JsonException extends Exception {

	/**
	 * Wraps the parser's exception, so callers handle one checked type.
	 */
	public JsonException(Throwable cause) {
		super(cause);
	}
}
