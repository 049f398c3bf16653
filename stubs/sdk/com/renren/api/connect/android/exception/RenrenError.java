/*
 * Stand-in for the Renren SDK's RenrenError (a sign-in and social service no registry serves): an error with a message.
 */
package com.renren.api.connect.android.exception;

public class RenrenError extends RuntimeException {

	public RenrenError(String message) {
		super(message);
	}
}
