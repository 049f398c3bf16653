/*
 * Shows a media item's comments as a pull-to-refresh list that loads further pages. loadFromUrl
 * stores the comment API and requests the first page. onRefresh, onCommentSuccess and onLoadMore
 * all use that stored URL, so loadFromUrl must run first. A first-page response builds a new
 * adapter and decides whether paging is enabled. A load-more response appends to that adapter and
 * asks for the rows already shown as its offset.
 */
package com.jalnevo.ilook.yttv.app.media;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.widget.MyListView;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.model.Comment;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.base.ListItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论Activity
 */
public class CommentActivity<T extends Media> extends MediaDetailActivity<T>
		implements MyListView.OnLoadMoreListener, MyListView.OnRefreshListener {

	private String baseUrl;

	private MyListView listView;

	private CommentAdapter adapter;

	/**
	 * Stays -1 until initTextColor runs; while it is -1, commenter names keep the layout's colour.
	 */
	private int textColor = -1;

	/**
	 * 评论Adapter
	 */
	private final class CommentAdapter extends ListItemAdapter<Comment> {

		/**
		 * @param context
		 *            上下文
		 */
		public CommentAdapter(final Context context) {
			super(context);
		}

		private final class ViewHolder {
			TextView nameView;
			TextView contentView;
			TextView timeView;

			public ViewHolder(final TextView nameView,
					final TextView contentView, TextView timeView) {
				this.nameView = nameView;
				this.contentView = contentView;
				this.timeView = timeView;
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final View getView(final int position, final View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			View view;
			// A recycled row carries its holder in its tag, so lookups happen only when a row is
			// first inflated.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflateView(R.layout.media_comment_item);

				TextView nameView = (TextView) view.findViewById(R.id.name);
				// The colour is applied only at inflation, so initTextColor must run before rows
				// are first created.
				if (textColor != -1) {
					nameView.setTextColor(textColor);
				}
				holder = new ViewHolder(nameView,
						(TextView) view.findViewById(R.id.content),
						(TextView) view.findViewById(R.id.time));
				view.setTag(holder);
			}
			final Comment comment = getItem(position);
			holder.nameView.setText(comment.getUsername());
			holder.contentView.setText(comment.getContent());
			holder.timeView.setText(comment.getPubdate());
			return view;
		}
	}

	/**
	 * 评论数据回调
	 */
	private final class CommentCallback implements HttpRequest.HttpRequestCallBack {

		/**
		 * 是否加载更多
		 */
		private boolean loadMore;

		/**
		 * Decides whether the response replaces or extends the list, and which indicator is ended.
		 */
		CommentCallback(final boolean loadMore) {
			this.loadMore = loadMore;
		}

		@Override
		public final void requestFail(final HttpRequest request) {
			// A failed request still ends the refresh or load-more indicator.
			listView.resetState();
		}

		@Override
		public final void requestFinished(final HttpRequest request) {

			try {
				final String json = request.getResponseText();
				Log.d("CommentActivity", json);
				final JsonObject object = new JsonObject(json);
				final int status = object.getInt("status");
				List<Comment> items = new ArrayList<Comment>();
				// Any status other than 1 yields an empty list, which on a first-page load empties
				// the screen.
				if (status == 1) {
					final JsonArray array = object.getJsonArray("list");
					final int length = array.length();
					for (int i = 0; i < length; i++) {
						final Comment comment = new Comment(array.getJsonObject(i));
						items.add(comment);
					}
				}
				if (!loadMore) {
					// Each refresh swaps in a fresh adapter, dropping every earlier row.
					adapter = new CommentAdapter(getApplicationContext());
					listView.setAdapter(adapter);
					adapter.clear();
					// A first page of fewer than 10 comments is taken as the end of the list, so
					// load more is turned off; a full one turns it back on.
					listView.setLoadMoreEnabled(items.size() >= 10);
				}
				adapter.addAll(items);

			} catch (Exception e) {
				LogUtil.logError("CommentActivity", e);
			} finally {
				if (loadMore) {
					listView.onLoadMoreComplete();
				} else {
					listView.onRefreshComplete();
				}
			}

		}

		@Override
		public final void setProgress(Integer progress) {
		}

	}

	private void loadComments(final String api, final boolean loadMore) {
		// Parameters are appended with "&", so the API must already contain a query string; e.g.
		// "list?type=1" becomes "list?type=1&sid=42&offset=10".
		String url = api.concat("&sid=" + media.getSid());
		if (loadMore) {
			// The offset is the number of comments shown, e.g. 10 after one full first page.
			url = url.concat("&offset=" + adapter.getCount());
		}

		final HttpRequest request = new HttpRequest(url);
		request.setExtras(new HashMap<String, Object>());
		request.setCallback(new CommentCallback(loadMore));
		request.enableKeepCache();
		// A cached response is kept and used in its place when the network request fails.
		request.setCachePolicy(HttpRequest.CachePolicy.CachePolicyUseCacheIfRequestFail);
		request.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
		request.setMethod(HttpRequest.Method.hasMethodGET);
		request.start();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_comment);

		findViewById(R.id.share_btn).setVisibility(View.GONE);
		findViewById(R.id.fav_btn).setVisibility(View.GONE);
		setTitle(R.string.comment);
		listView = (MyListView) findViewById(R.id.media_lv);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onCommentSuccess() {
		// Reloads from the first page so that a newly posted comment appears.
		loadFromUrl(baseUrl);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onLoadMore() {
		loadComments(baseUrl, true);
	}

	/**
	 * 重写Activity的onDestroy方法，Activity销毁的时候执行该方法
	 * */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter exists only after a first page has arrived, hence the null check.
		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}

	}

	/**
	 * 记录评论接口地址并加载第一页
	 */
	protected final void loadFromUrl(final String url) {
		this.baseUrl = url;
		loadComments(url, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addCommentAction(final View v) {
		// Shows the send-comment panel; showActionButtons hides it again.
		final View view = findViewById(R.id.send_comment);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onRefresh() {
		loadFromUrl(baseUrl);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void showActionButtons() {
		findViewById(R.id.send_comment).setVisibility(View.GONE);
	}

	/**
	 * 评论者名字使用主题色
	 */
	protected final void initTextColor() {
		this.textColor = getResources().getColor(R.color.vod_main);
	}

}
