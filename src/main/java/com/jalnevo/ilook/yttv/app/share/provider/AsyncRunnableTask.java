/*
 * Runs a Runnable on an AsyncTask background thread for ShareProviderBase.runInBackground. If the
 * same object also implements Callable, its call method runs afterwards on the UI thread, and any
 * exception it throws is logged instead of propagated.
 */
package com.jalnevo.ilook.yttv.app.share.provider;

import android.os.AsyncTask;

import com.jalnevo.ilook.utils.LogUtil;

import java.util.concurrent.Callable;

final class AsyncRunnableTask extends AsyncTask<Object, Object, Object> {

	private final Runnable runnable;
	final ShareProviderBase provider;
	
	AsyncRunnableTask(ShareProviderBase provider, Runnable runnable) {
		this.provider = provider;
		this.runnable = runnable;
	}

	@Override
	protected final void onPreExecute() {}

	@Override
	protected final Object doInBackground(Object... args) {
		runnable.run();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		try {
			if (runnable instanceof Callable<?>) {
				((Callable<?>)runnable).call();
			}
		} catch (Exception e) {
			LogUtil.logError("ShareSupport", e);
		}
	}
}
