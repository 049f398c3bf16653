/*
 * Parses a user-info reply into a profile and replaces the root activity's items list with the
 * profile's items.
 */
package com.jalnevo.ilook.yttv.app.sns;

import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoProfile;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoUser;
import com.jalnevo.ilook.yttv.app.sns.json.JsonReader;

/**
 * Fetches user information from response.
 * 
 */
final class UserInfoResponseHandler implements HttpRequest.HttpRequestCallBack {

	final SnsRootActivity activity;

	UserInfoResponseHandler(final SnsRootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestFinished(HttpRequest request) {
		try {
			JsonReader reader = new JsonReader(request.getResponseText());
			WeiBoProfile profile = WeiBoUser.parse(reader);
			// The list is assigned rather than merged, so each successful reply replaces whatever
			// list the activity held before.
			activity.items = profile.getItems();
		} catch (Exception e) {
			// On any parse failure the activity keeps its earlier items.
			LogUtil.logError(activity.tag, e);
		}
	}

	@Override
	public void setProgress(Integer progress) {
		
	}

	@Override
	public void requestFail(HttpRequest request) {
		
	}

}
