/*
 * Loads bitmaps off the UI thread with two cache levels: a process-wide memory map of soft
 * references keyed by URL, then a disk file named by the URL's MD5 under the application's storage
 * path. fetchBitmap answers synchronously from memory or queues a LoadTask on the shared
 * ThreadPool. That task reports back through the callback on mainHandler's thread. pause and
 * resume gate the workers through pauseLock, and after a pause only positions inside setRange's
 * bounds are still loaded.
 */
package com.jalnevo.ilook.yttv.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.jalnevo.ilook.utils.StreamUtil;
import com.jalnevo.ilook.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class BitmapLoader {

	/**
	 * Shared by all loader instances. Soft references let the VM reclaim bitmaps; a reclaimed
	 * entry stays in the map but yields null.
	 */
	public static Map<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();

	public interface BitmapProvider {

		Bitmap provideBitmap();
	}

	public interface LoadCallback {

		void onLoadFailed();

		void onImageLoaded(Integer position, Bitmap bitmap);
	}
	static final String TAG = null;

	Object pauseLock = new Object();

	boolean running = true;

	/**
	 * Starts true and is cleared by pause; resume does not set it back. After the first pause,
	 * every later load is therefore limited to the minIndex..maxIndex range.
	 */
	boolean loadAll = true;

	int minIndex = 0;

	int maxIndex = 0;

	/**
	 * Bound to the thread that constructs the loader, which must have a Looper; every delivery
	 * task runs there.
	 */
	final Handler mainHandler = new Handler();

	public final Bitmap fetchBitmap(Integer position, String url,
			BitmapProvider provider, LoadCallback callback) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> bitmapRef = null;
		if ((bitmapRef = memoryCache.get(url)) != null
				&& (bitmap = bitmapRef.get()) != null) {
			// On a memory hit the callback is not invoked; the caller uses the returned bitmap
			// directly.
			return bitmap;
		} else {
			executor.execute(new LoadTask(this, url, position, provider,
					callback));
			return null;
		}
	}

	private ThreadPool executor = ThreadPool.getInstance();

	public final void pause() {
		running = false;
		loadAll = false;
	}

	public final void setRange(int min, int max) {
		// An inverted range is ignored and the previous bounds stay. min equal to max is accepted
		// and selects a single position.
		if (min > max) {
			return;
		} else {
			minIndex = min;
			maxIndex = max;
		}
	}

	public final void resume() {
		synchronized (pauseLock) {
			running = true;
			pauseLock.notifyAll();
		}
	}

	static Bitmap loadBitmap(String url) throws IOException {
		File imageCache = new File(ILookApplication.getStoragePath(),
				Utils.md5(url));
		// A disk hit skips the network entirely.
		if (imageCache.exists()) {
			return BitmapFactory.decodeFile(imageCache.getAbsolutePath());
		}
		URL imageUrl = new URL(url);
		InputStream is = null;
		OutputStream fos = null;
		try {
			is = new BufferedInputStream(imageUrl.openStream(),
					8129);
			fos = new BufferedOutputStream(new FileOutputStream(imageCache),
					8129);
			byte[] b = new byte[8129];
			int len;
			while ((len = is.read(b)) != -1) {
				fos.write(b, 0, len);
			}
		} catch (IOException e) {
			// A cut download leaves no cache file behind, so the next call fetches it again.
			imageCache.delete();
			throw e;
		} finally {
			StreamUtil.closeStreams(is, fos);
		}
		// decode from the freshly written disk cache file
		return BitmapFactory.decodeFile(imageCache.getAbsolutePath());

	}
}
