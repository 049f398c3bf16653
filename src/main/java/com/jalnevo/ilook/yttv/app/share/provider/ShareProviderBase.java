/*
 * Default ShareTarget that the platform providers extend; it holds the host activity, the callback
 * told when sign-in completes and the authorized flag that subclasses set. Its start, share and
 * onActivityResult do nothing, and isAvailable and cancelAuthorization return false. Helpers let
 * subclasses run work off the UI thread and report publish results as toasts posted to the UI
 * thread, so those can be called from any thread.
 */
package com.jalnevo.ilook.yttv.app.share.provider;

import android.app.Activity;
import android.content.Intent;

import com.jalnevo.ilook.yttv.app.share.handler.ShareCallback;
import com.jalnevo.ilook.yttv.app.share.handler.ShareTarget;

public class ShareProviderBase implements ShareTarget{
	
	protected Activity activity;
	protected ShareCallback callback;
	
	protected boolean authorized;
	
	public ShareProviderBase(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void start() {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public final void setCallback(ShareCallback callback) {
		this.callback = callback;
	}

	@Override
	public void share(String content) {}
	
	protected final void runInBackground(Runnable runnable) {
		new AsyncRunnableTask(this, runnable).execute();
	}
	
	private void showToast(String msg) {
		activity.runOnUiThread(new ToastRunnable(this, msg));
	}
	
	@Override
	public boolean isAvailable() {
		return false;
	}
	
	@Override
	public boolean cancelAuthorization() {
		return false;
	}
	
	protected final void onPublishSuccess() {
		showToast("");
	}
	
	protected final void onPublishFailure() {
		showToast("");
	}
	
	public final void notifyAuthorized() {
		// With no callback set, authorization still completes but nobody is told.
		if (callback != null) {
			callback.onComplete();
		}
	}
}
