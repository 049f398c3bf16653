/*
 * AsyncTask behind BaseActivity.runWithProgress. onPreExecute lazily creates and shows the
 * activity's loading dialog when asked, and doInBackground runs the task on a worker thread.
 * onPostExecute dismisses the dialog and, if the task is also a Callable, calls it on the UI
 * thread, logging any exception.
 */
package com.jalnevo.ilook.yttv.base;

import android.os.AsyncTask;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.widget.LoadingDialog;

import java.util.concurrent.Callable;

final class ProgressTask extends AsyncTask<Object, Object, Object> {

	final BaseActivity activity;
	private final Runnable task;
	private final boolean showProgress;
	
	ProgressTask(BaseActivity activity, Runnable task , boolean showProgress){
		this.activity = activity;
		this.task = task;
		this.showProgress = showProgress;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		if(task != null){
			task.run();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (activity.loadingDialog != null) {
			// Dismissed whenever the dialog exists, even for a run started without it.
			activity.loadingDialog.dismiss();
		}
		if(task instanceof Callable<?>){
			try {
				((Callable<?>) task).call();
			} catch (Exception e) {
				LogUtil.logError("BaseActivity",e);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		// Created once per activity and reused. It is not cancelable, so only BackKeyListener can
		// close it, by finishing the activity.
		if (activity.loadingDialog == null && showProgress) {
			activity.loadingDialog = new LoadingDialog(activity);
			activity.loadingDialog.setCancelable(false);
			activity.loadingDialog
					.setOnKeyListener(new BackKeyListener(this));
		}
		if(showProgress)
			activity.loadingDialog.show();
	}

}
