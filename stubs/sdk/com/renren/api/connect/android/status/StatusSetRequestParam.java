/*
 * Stand-in for the Renren SDK's status parameter (a sign-in and social service no registry serves): the status text.
 */
package com.renren.api.connect.android.status;

public class StatusSetRequestParam {

	final String status;

	public StatusSetRequestParam(String status) {
		this.status = status;
	}
}
