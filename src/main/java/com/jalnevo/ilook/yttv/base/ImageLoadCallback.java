/*
 * Passes BitmapLoader results to an ImageAdapter: a bitmap goes to the adapter's onImageLoaded
 * with its row, and a failure goes to the adapter's empty static hook.
 */
package com.jalnevo.ilook.yttv.base;

import android.graphics.Bitmap;

final class ImageLoadCallback implements BitmapLoader.LoadCallback {
	final ImageAdapter adapter;
	
	ImageLoadCallback(ImageAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onLoadFailed() {
		ImageAdapter.onLoadFailed();
	}
	
	@Override
	public final void onImageLoaded(Integer row, Bitmap bitmap) {
		adapter.onImageLoaded(row, bitmap);
	}
}
