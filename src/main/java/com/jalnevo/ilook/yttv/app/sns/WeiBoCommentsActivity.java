/*
 * Lists the reposts (type 1) or comments (type 2) of one Weibo status in a pull-to-refresh list.
 * Every fetch goes through loadComments, which picks the endpoint by type and a paging parameter
 * from the adapter, then runs a GET whose reply CommentsResponseHandler handles. The header button
 * opens WeiBoCommentActivity for the same id and type, and a result code of 200 triggers a refresh
 * with progress shown.
 */
package com.jalnevo.ilook.yttv.app.sns;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnevo.ilook.widget.PullToRefreshListView;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.sns.adapter.CommentAdapter;
import com.jalnevo.ilook.yttv.app.sns.sina.RequestCallback;
import com.jalnevo.ilook.yttv.app.sns.sina.RequestParams;
import com.jalnevo.ilook.yttv.app.sns.sina.WeiboApi;
import com.jalnevo.ilook.yttv.base.BaseActivity;

/**
 * 显示评论/转发列表
 */
public class WeiBoCommentsActivity extends BaseActivity implements
		PullToRefreshListView.OnLoadMoreListener, PullToRefreshListView.OnRefreshListener{

	static String tag = "WeiBoCommentsActivity";

	/**
	 * 转发或评论的微博id
	 */
	private String weiboId;
	/**
	 * 评论列表的适配器
	 */
	CommentAdapter adapter;
	/**
	 * 显示评论
	 */
	PullToRefreshListView listView;
	/**
	 * 类型 1: 转发, 2: 评论
	 */
	int type;
	boolean initialLoad = true;

	/**
	 * showProgress only controls whether the progress indicator is shown. loadMore selects which
	 * paging parameter is sent and is passed to the response handler.
	 */
	private void loadComments(boolean loadMore, boolean showProgress) {

		RequestParams params = new RequestParams();
		params.put("id", weiboId);

		// Refresh sends since_id from the first item; load-more sends max_id from the last; an
		// empty or missing adapter sends neither.
		if (!loadMore) {
			// 刷新
			if (adapter != null && adapter.getCount() > 0) {
				params.put("since_id", adapter.getItem(0).getId());
			}
		} else {
			// 加载更多微博
			if (adapter != null && adapter.getCount() > 0) {
				int count = adapter.getCount();
				// Ids are parsed as longs so one can be subtracted, e.g. a last id "500" sends
				// max_id 499; a non-numeric id would throw NumberFormatException.
				long id = Long.parseLong(adapter.getItem(count - 1).getId()) - 1;
				params.put("max_id", String.valueOf(id));
			}
		}

		String url = null;
		switch (type) {
		case 1:
			url = WeiboApi.serverUrl + "statuses/repost_timeline.json";
			break;
		case 2:
			url = WeiboApi.serverUrl + "comments/show.json";
			break;
		}

		// loadMore is also handed to the response handler so it knows whether the reply belongs to
		// a refresh or a page append.
		runWithProgress(showProgress, new RequestCallback(this, "GET", url, params,
				new CommentsResponseHandler(this, loadMore)));
	}

	@Override
	public final void onRefresh() {
		loadComments(false, false);
	}

	@Override
	public final void onLoadMore() {
		loadComments(true, false);
	}

	/**
	 * 发表评论或转发
	 */
	@Override
	protected final void onRightClick() {

		Intent intent = new Intent(this, WeiBoCommentActivity.class);
		intent.putExtra("id", weiboId);
		intent.putExtra("type", type);
		// Request code 100 is used for the compose screen; onActivityResult checks only the result
		// code.
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 200 reloads the list, fetching entries newer than the first one
		// shown.
		if (resultCode == 200) {
			loadComments(false, true);
		}
	}

	/**
	 * 初始化评论列表 并由网络请求数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		weiboId = intent.getStringExtra("id");
		type = intent.getIntExtra("type", -1);

		if (TextUtils.isEmpty(weiboId) && type == -1) {
			finish();
			return;
		}

		listView = new PullToRefreshListView(this);
		listView.setOnRefreshListener(this);
		setContentView(listView);
		setHeadBackground(R.color.sns_main);
		showRightButton();
		switch (type) {
		case 1:// 转发
			showRightTextRes(R.string.forward);
			setTitle(R.string.forward_list);
			break;
		case 2:// 评论
			showRightTextRes(R.string.post);
			setTitle(R.string.comments_list);
			break;
		}

		listView.setOnLoadMoreListener(this);

		// The first load uses the load-more path; with no adapter yet, neither paging parameter is
		// sent.
		loadComments(true, true);
	}

}
