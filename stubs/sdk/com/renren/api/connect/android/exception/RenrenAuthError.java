/*
 * Stand-in for the Renren SDK's RenrenAuthError (a sign-in and social service no registry serves): an error with a message.
 */
package com.renren.api.connect.android.exception;

public class RenrenAuthError extends RuntimeException {

	public RenrenAuthError(String message) {
		super(message);
	}
}
