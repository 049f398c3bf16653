/*
 * Runnable posted to the loader's handler when a load throws IOException, telling the callback the
 * load failed. Unlike the success tasks, it runs whether or not the loader is paused.
 */
package com.jalnevo.ilook.yttv.base;

final class LoadFailTask implements Runnable {
	final BitmapLoader loader;

	private final BitmapLoader.LoadCallback callback;

	private final Integer position;

	LoadFailTask(BitmapLoader loader, BitmapLoader.LoadCallback callback, Integer position) {
		this.loader = loader;
		this.callback = callback;
		this.position = position;
	}

	public final void run() {
		callback.onLoadFailed();
	}
}
