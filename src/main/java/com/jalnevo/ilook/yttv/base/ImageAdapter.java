/*
 * A list adapter that loads row images through a BitmapLoader and pauses or resumes loading as the
 * list scrolls. Binding replaces the list's scroll listener with one that drives the loader.
 * Loaded bitmaps reach onImageLoaded with their row number, where subclasses draw them.
 */
package com.jalnevo.ilook.yttv.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsListView;

import java.util.List;

public class ImageAdapter<T> extends ListItemAdapter<T> {
	protected AbsListView listView;
	BitmapLoader loader;
	/**
	 * Field initialisers run after super() and before the constructor body, so these callbacks
	 * exist by the time bindView registers them.
	 */
	BitmapLoader.LoadCallback loadCallback = new ImageLoadCallback(this);
	AbsListView.OnScrollListener scrollListener = new ImageScrollListener(this);

	public ImageAdapter(Context context, AbsListView listView) {
		super(context);
		bindView(listView);
	}

	public ImageAdapter(Context context, AbsListView listView, List<T> items) {
		super(context, items);
		bindView(listView);
	}

	private void bindView(AbsListView listView) {
		this.listView = listView;
		this.loader = new BitmapLoader();
		listView.setOnScrollListener(scrollListener);
	}
	
	public static void onLoadFailed() {
	}

	public final Bitmap load(Integer row, String url) {
		return this.loader.fetchBitmap(row, url, null, loadCallback);
	}
	
	public final Bitmap load(Integer row, String url, BitmapLoader.BitmapProvider provider) {
		return this.loader.fetchBitmap(row, url, provider, loadCallback);
	}

	public void onImageLoaded(Integer row, Bitmap bitmap) {
	}

	public final void loadVisibleImages() {
		int firstVisibleItem = this.listView.getFirstVisiblePosition();
		int lastVisibleItem = this.listView.getLastVisiblePosition();
		// Clamps to the adapter's size; for example first 3, last 12 and count 10 give last 9 and
		// a loader range of 2 to 9.
		if (lastVisibleItem >= getCount()) {
			lastVisibleItem = getCount() - 1;
		}
		this.loader.setRange(firstVisibleItem - 1, lastVisibleItem);
		this.loader.resume();
	}
}
