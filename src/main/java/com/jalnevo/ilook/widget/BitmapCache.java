/*
 * Keeps bitmaps in a least-recently-used cache whose size limit is counted in bytes, taken as each
 * bitmap's row bytes times its height.
 */
package com.jalnevo.ilook.widget;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片缓存（LruCache）
 */
final class BitmapCache extends LruCache<Object, Bitmap> {

	BitmapCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected final int sizeOf(final Object key, final Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}

}
