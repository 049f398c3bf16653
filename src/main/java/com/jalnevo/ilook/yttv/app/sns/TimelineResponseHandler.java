package com.jalnevo.ilook.yttv.app.sns;

import android.util.Log;

import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.widget.MyListView;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.sns.adapter.WeiBoAdapter;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoStatus;
import com.jalnevo.ilook.yttv.app.sns.json.JsonReader;

import java.util.List;

/**
 * Handles response for timeline request.
 * 
 */
final class TimelineResponseHandler implements HttpRequest.HttpRequestCallBack {

	final SnsRootActivity activity;

	/**
	 * If <code>true</code> (the first load or a next page), the list view is set up when needed
	 * and the items are added in bulk; otherwise each item is added to the front.
	 */
	private final boolean loadMore;

	TimelineResponseHandler(final SnsRootActivity activity,
			final boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public void requestFinished(HttpRequest request) {
		try {
			// Parsing the body and every later step sits inside this try, so any exception is only
			// logged and the finally block still resets the list's loading state.
			JsonReader reader = new JsonReader(request.getResponseText());
			
			Log.d(activity.tag, request.getResponseText());
			
			List<WeiBoStatus> list = WeiBoStatus.parse(reader).getItems();
			// A null item list ends the call here; the finally block still runs.
			if (list == null) {
				return;
			}

			if (loadMore) {
				// The list view and adapter are created lazily on the first load, so later loads
				// reuse the same adapter.
				if (activity.listView == null) {
					activity.listView = (MyListView) activity.findViewById(R.id.weibo_lv);
					activity.listView.setOnRefreshListener(activity);
					activity.listView.setOnLoadMoreListener(activity);
					activity.adapter = new WeiBoAdapter(activity,
							activity.listView);
					activity.listView.setAdapter(activity.adapter);
					activity.listView.setOnItemClickListener(activity);
				}

				activity.adapter.addAll(list);
				activity.listView.onLoadMoreComplete();
			} else {
				final int size = list.size();
				if (size == 0) {
					return;
				}

				// Walking backwards while adding each item to the front keeps the response order:
				// for items A, B, C the list starts C, then B, then A, leaving A on top.
				for (int i = size - 1; i >= 0; --i) {
					final WeiBoStatus wb = list.get(i);
					activity.adapter.addItemToFront(wb);
				}

				Log.d(activity.tag, "加载完毕");
			}
		} catch (Exception e) {
			LogUtil.logError(activity.tag, e);
		} finally {
			// Clears a pending load-more state whatever the outcome, so the next load-more can be
			// started.
			if (activity.loading) {
				activity.listView.onLoadMoreComplete();
				activity.loading = false;
			}

			// A refresh always ends the refresh state here, and a load-more the load-more state,
			// even after an early return.
			if (!loadMore)
				activity.listView.onRefreshComplete();
			else if (activity.listView != null)
				activity.listView.onLoadMoreComplete();
		}
	}

	@Override
	public void setProgress(Integer progress) {

	}

	@Override
	public void requestFail(HttpRequest request) {
		// With no reply the list's indicators are ended all the same.
		requestFinished(request);
	}

}
