/*
 * Handles the response of the remote client-config request: if the JSON holds a "config" string,
 * that string becomes the API base URL. On both success and failure it then calls loadAppConfig,
 * so the two config requests always run in that order.
 */
package com.jalnevo.ilook.yttv.base;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.json.JsonObject;

final class ConfigRequestCallback implements HttpRequest.HttpRequestCallBack {

	final ILookApplication application;
	private final ILookApplication callbackApp;

	ConfigRequestCallback(ILookApplication application,
			ILookApplication callbackApp) {
		this.application = application;
		this.callbackApp = callbackApp;
	}

	public final void setProgress(Integer progress) {

	}

	public final void requestFail(HttpRequest request) {
		callbackApp.loadAppConfig();
	}

	public final void requestFinished(HttpRequest request) {

		JsonObject jsonObject = request.getJsonObject();
		// Without the key, the current base URL is kept.
		if (jsonObject.has("config")) {
			ApiUrls.apiBaseUrl = jsonObject.getString("config");
		}
		callbackApp.loadAppConfig();
	}

}
