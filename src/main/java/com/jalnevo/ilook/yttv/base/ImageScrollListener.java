/*
 * Links image loading to the list's scroll state. While the user drags or the list flings, the
 * adapter's loader is paused. When scrolling stops, the adapter loads images for the rows now on
 * screen. Per-frame scroll events are ignored.
 */
package com.jalnevo.ilook.yttv.base;

import android.widget.AbsListView;

final class ImageScrollListener implements AbsListView.OnScrollListener {
	final ImageAdapter adapter;
	
	ImageScrollListener(ImageAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView listView, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			this.adapter.loadVisibleImages();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			this.adapter.loader.pause();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			this.adapter.loader.pause();
			break;
		}
	}
}
