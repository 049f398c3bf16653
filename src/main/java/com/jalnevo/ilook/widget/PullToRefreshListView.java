package com.jalnevo.ilook.widget;

import android.content.Context;

/**
 * The pull-to-refresh list the Weibo comment list builds in code.
 */
public class PullToRefreshListView extends MyListView {

	/**
	 * Only the code constructor exists, so this class cannot be inflated from XML.
	 */
	public PullToRefreshListView(Context context) {
		super(context);
	}
}
