/*
 * Runnable posted to the loader's handler with a freshly loaded bitmap, possibly null. It passes
 * the bitmap to the callback unless the loader was paused meanwhile; a dropped non-null result
 * still stays in the memory cache.
 */
package com.jalnevo.ilook.yttv.base;

import android.graphics.Bitmap;

final class LoadedDeliveryTask implements Runnable {
	final BitmapLoader loader;

	private final BitmapLoader.LoadCallback callback;

	private final Integer position;

	private final Bitmap bitmap;

	LoadedDeliveryTask(BitmapLoader loader, BitmapLoader.LoadCallback callback,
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
