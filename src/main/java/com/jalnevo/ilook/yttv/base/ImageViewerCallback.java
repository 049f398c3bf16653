/*
 * Shows a single loaded bitmap in ImageViewerActivity and ignores its row number; if loading
 * fails, it shows a short toast and finishes the activity.
 */
package com.jalnevo.ilook.yttv.base;

import android.graphics.Bitmap;
import android.widget.Toast;

final class ImageViewerCallback implements BitmapLoader.LoadCallback {
	final ImageViewerActivity activity;
	
	ImageViewerCallback(ImageViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadFailed() {
		Toast.makeText(activity, "加载图片失败", Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	@Override
	public final void onImageLoaded(Integer row, Bitmap bitmap) {
		activity.showImage(bitmap);
	}
}
