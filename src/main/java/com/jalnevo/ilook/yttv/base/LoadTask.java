/*
 * Worker body of BitmapLoader: after waiting out a pause, it checks the memory cache, then asks
 * the provider or loadBitmap for the bitmap. It caches any non-null result and posts a delivery or
 * failure task to the loader's handler. While loadAll is set, every request is served. Once the
 * loader has been paused, only positions within minIndex..maxIndex are served; others are dropped
 * without any callback.
 */
package com.jalnevo.ilook.yttv.base;

import android.graphics.Bitmap;

import com.jalnevo.ilook.utils.LogUtil;

import java.io.IOException;
import java.lang.ref.SoftReference;

final class LoadTask implements Runnable {
	final BitmapLoader loader;

	private final String url;

	private final Integer position;

	private final BitmapLoader.BitmapProvider provider;

	private final BitmapLoader.LoadCallback callback;

	LoadTask(BitmapLoader loader, String url, Integer position,
			BitmapLoader.BitmapProvider provider, BitmapLoader.LoadCallback callback) {
		this.loader = loader;
		this.url = url;
		this.position = position;
		this.provider = provider;
		this.callback = callback;
	}

	public final void run() {
		// While paused, the worker blocks until resume notifies pauseLock; the flag is read under
		// the lock that resume sets it under, so no notify is missed.
		synchronized (loader.pauseLock) {
			if (!loader.running) {
				try {
					// Interruption ends the wait. A task still paused then fails the running check
					// below and is dropped.
					loader.pauseLock.wait();
				} catch (InterruptedException e) {
					LogUtil.logError(BitmapLoader.TAG, e);
				}

			}
		}
		if (loader.running && loader.loadAll) {
			// Checked again because another task may have loaded the same URL after fetchBitmap
			// queued this one.
			if (BitmapLoader.memoryCache.containsKey(url)) {
				SoftReference<Bitmap> bitmapRef = BitmapLoader.memoryCache.get(url);
				Bitmap bitmap = bitmapRef.get();
				if (bitmap != null) {
					loader.mainHandler.post(new CachedDeliveryTask(loader,
							callback, position, bitmap));
					return;
				}

			}

			try {
				Bitmap bitmap;
				if (provider != null) {
					// A provider replaces both disk and network loading; the URL then only serves
					// as the cache key.
					bitmap = provider.provideBitmap();
				} else {
					bitmap = BitmapLoader.loadBitmap(url);
				}
				if (bitmap != null) {
					BitmapLoader.memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
				}
				// A null bitmap is still delivered through the success path, so callbacks must
				// accept null.
				loader.mainHandler.post(new LoadedDeliveryTask(loader, callback,
						position, bitmap));

			} catch (IOException e) {
				loader.mainHandler.post(new LoadFailTask(loader, callback, position));
				LogUtil.logError(BitmapLoader.TAG, e);
			}

		} else {
			// Example: with range 10..20, a task for position 25 ends here silently and its
			// callback is never called.
			if (loader.running && position <= loader.maxIndex
					&& position >= loader.minIndex) {
				if (BitmapLoader.memoryCache.containsKey(url)) {
					SoftReference<Bitmap> bitmapRef = BitmapLoader.memoryCache.get(url);
					Bitmap bitmap = bitmapRef.get();
					if (bitmap != null) {
						loader.mainHandler.post(new CachedDeliveryTask(loader, callback,
								position, bitmap));
						return;
					}
				}
				try {
					Bitmap bitmap;
					if (provider != null) {
						bitmap = provider.provideBitmap();
					} else {
						bitmap = BitmapLoader.loadBitmap(url);
					}
					if (bitmap != null) {
						BitmapLoader.memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
					}

					loader.mainHandler.post(new LoadedDeliveryTask(loader, callback,
							position, bitmap));

				} catch (IOException e) {
					loader.mainHandler
							.post(new LoadFailTask(loader, callback, position));
					LogUtil.logError(BitmapLoader.TAG, e);
				}
			}
		}
	}
}
