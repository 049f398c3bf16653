/*
 * Handles the result of one HTTP request for the application. A failure passes the request's error
 * message to the application's listener. A success logs the response text, builds a new
 * AppConfigManager from it and then calls the listener's onReady. Progress updates are ignored.
 */
package com.jalnevo.ilook.yttv.base;

import android.util.Log;

import com.jalnevo.ilook.utils.HttpRequest;

final class AppRequestCallback implements HttpRequest.HttpRequestCallBack {
	final ILookApplication application;
	
    AppRequestCallback(ILookApplication application) {
		this.application = application;
	}
    
    @Override
    public final void requestFail(HttpRequest request) {
    	if (application.listener != null) {
    		application.listener.onMessage(request.getErrorMessage());
    	}
    }

    @Override
    public final void requestFinished(HttpRequest request) {
        String responseText = request.getResponseText();
        Log.d("ILookAppliaction", responseText);
        // The config manager is assigned before onReady fires, so a listener can read it as soon
        // as it is notified.
        application.appConfigManager = new AppConfigManager(responseText);
        if (application.listener != null) {
        	application.listener.onReady();
        }
    }

	@Override
	public final void setProgress(Integer progress) {
	}
}
