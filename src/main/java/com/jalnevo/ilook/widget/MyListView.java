/*
 * Adds a header and a footer to a ListView and drives them from taps and touch events.
 * dispatchTouchEvent tracks a downward drag that starts while the list is at its top and changes
 * the header label as it goes. A drag that is long enough at release, or a tap on the header,
 * calls refresh(). The refreshing and loading flags block repeat callbacks until the owner calls
 * onRefreshComplete, onLoadMoreComplete or resetState, so one of these must follow every finished
 * request.
 */
package com.jalnevo.ilook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

/**
 * A list with a pull-to-refresh header (pull it down, or tap it) and a load-more footer (tap it).
 * Extends ListView directly: MediaListActivity reaches AbsListView's mAdapter two classes up.
 */
public class MyListView extends ListView implements View.OnClickListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * How far, in pixels, the finger must travel below the touch-down point: a drag from y=100 to
	 * y=181 crosses it, but a drag to y=180 does not.
	 */
	private static final int PULL_DISTANCE = 80;

	private View header;
	private TextView headerText;
	private ProgressBar headerProgress;
	private View footer;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean refreshing;
	private boolean loading;
	private boolean loadMoreEnabled = true;
	/**
	 * Touch-down y, or -1 when the gesture did not start with the list at its top, which keeps it
	 * from triggering a refresh.
	 */
	private float downY = -1;

	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		header.setOnClickListener(this);
		addHeaderView(header);
		footer = inflater.inflate(R.layout.footer, this, false);
		footer.setOnClickListener(this);
		addFooterView(footer);
		showHeader(R.string.pull_to_refresh_tap_label, false);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		refreshListener = l;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		loadMoreListener = l;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		footer.setVisibility(enabled ? VISIBLE : GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == header) {
			refresh();
		} else if (loadMoreEnabled && !loading && loadMoreListener != null) {
			loading = true;
			loadMoreListener.onLoadMore();
		}
	}

	private void refresh() {
		if (!refreshing && refreshListener != null) {
			refreshing = true;
			showHeader(R.string.pull_to_refresh_refreshing_label, true);
			refreshListener.onRefresh();
		}
	}

	private void showHeader(int label, boolean busy) {
		headerText.setText(label);
		headerProgress.setVisibility(busy ? VISIBLE : GONE);
	}

	/** Watches every touch, so a pull that starts on a row or the header counts too. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// getFirstVisiblePosition() is 0 only while the header row, added first, is in view,
			// that is, while the list is scrolled to the top.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing) {
				showHeader(ev.getY() - downY > PULL_DISTANCE ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label, false);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
				refresh();
			} else if (!refreshing) {
				showHeader(R.string.pull_to_refresh_tap_label, false);
			}
			downY = -1;
			break;
		}
		// The event always goes on to ListView, so scrolling and row clicks still work during a
		// pull.
		return super.dispatchTouchEvent(ev);
	}

	public void onRefreshComplete() {
		refreshing = false;
		showHeader(R.string.pull_to_refresh_tap_label, false);
	}

	public void onLoadMoreComplete() {
		loading = false;
	}

	public void resetState() {
		onRefreshComplete();
		onLoadMoreComplete();
	}
}
