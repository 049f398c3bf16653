package com.jalnevo.ilook.widget;

import android.content.Context;

/**
 * MyListView under the names the Weibo comment list calls.
 */
public class PullToRefreshListView extends MyListView {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public void completeRefresh() {
		onRefreshComplete();
	}

	public void completeLoad() {
		onLoadMoreComplete();
	}

	public void disableLoadMore() {
		setLoadMoreEnabled(false);
	}
}
