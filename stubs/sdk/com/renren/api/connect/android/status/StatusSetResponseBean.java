/*
 * Stand-in for the Renren SDK's status reply (a sign-in and social service no registry serves): 1 when the status was published.
 */
package com.renren.api.connect.android.status;

import com.renren.api.connect.android.common.ResponseBean;

public class StatusSetResponseBean extends ResponseBean {

	private final int result;

	StatusSetResponseBean(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}
