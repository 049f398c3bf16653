/*
 * Runnable posted to the loader's handler to hand a memory-cached bitmap to the callback, dropped
 * if the loader is paused when it runs.
 */
package com.jalnevo.ilook.yttv.base;

import android.graphics.Bitmap;

final class CachedDeliveryTask implements Runnable {

	private final BitmapLoader.LoadCallback callback;

	private final Integer position;

	private final Bitmap bitmap;
	final BitmapLoader loader;
	CachedDeliveryTask(BitmapLoader loader, BitmapLoader.LoadCallback callback,
			Integer position, Bitmap bitmap) {
		this.loader = loader;
		this.callback = callback;
		this.position = position;
		this.bitmap = bitmap;
	}

	public final void run() {
		if (loader.running) {
			callback.onImageLoaded(position, bitmap);
		}
	}
}
