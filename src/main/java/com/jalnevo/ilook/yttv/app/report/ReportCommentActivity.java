/*
 * Shows a paged list of comments for the report whose id arrives as the "sid" intent extra, and
 * lets the user post a new one. onCreate reads sid, finishing at once if it is empty, stores the
 * base URL and starts a refresh. loadList adds sid (and, for load-more, an offset) to that URL,
 * and CommentListCallback parses the JSON reply into either a fresh adapter or the current one.
 * Posting goes through CommonUtil.sendComment with SendCallback, whose success path reloads the
 * list from the first page. url and sid must be set in onCreate before any refresh or load-more,
 * since loadList builds every request from them.
 */
package com.jalnevo.ilook.yttv.app.report;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.CommonUtil;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonObject;
import com.jalnevo.ilook.widget.MyListView;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.model.Comment;
import com.jalnevo.ilook.yttv.base.BaseActivity;
import com.jalnevo.ilook.yttv.base.ListItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportCommentActivity extends BaseActivity implements
        MyListView.OnRefreshListener, MyListView.OnLoadMoreListener {

	/**
	 * Reveals the send panel; sendComment hides it again once a post has been started.
	 */
	public void addCommentAction(View view) {
		View cmd = findViewById(R.id.send_comment);
		cmd.setVisibility(View.VISIBLE);
	}

	protected void addFavAction(Uri objUri) {
		Uri uri = getContentResolver().insert(objUri, null);
		if (uri == null) {
			Toast.makeText(ReportCommentActivity.this, R.string.collection_success,
					Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(ReportCommentActivity.this,
					R.string.collection_already, Toast.LENGTH_SHORT).show();
		}

	}

	public void addFavAction(View view) {

	}

	/**
	 * Replaced by a new instance on every refresh response; loadList reads its count to build the
	 * load-more offset, so a load-more relies on a refresh having set it first.
	 */
	private CommentAdapter adapter;

	private MyListView listView;

	/**
	 * Base comment URL that already contains its "?mod=report" query; loadList adds parameters to
	 * a local copy, so this field never changes after loadUrl.
	 */
	private String url;
	private String sid;

	private final class CommentAdapter extends ListItemAdapter<Comment> {

		private final class CommentViewHolder {
			TextView name;

			TextView content;

			TextView time;

			public CommentViewHolder(TextView name, TextView content,
					TextView time) {
				this.name = name;
				this.content = content;
				this.time = time;
			}
		}

		public CommentAdapter(Context context) {
			super(context);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder;
			// A reused row already carries the holder set below, so the findViewById lookups only
			// run for newly inflated rows.
			if (convertView != null) {
				holder = (CommentViewHolder) convertView.getTag();
			} else {
				convertView = inflateView(R.layout.media_comment_item);
				holder = new CommentViewHolder(
						(TextView) convertView.findViewById(R.id.name),
						(TextView) convertView.findViewById(R.id.content),
						(TextView) convertView.findViewById(R.id.time));
				convertView.setTag(holder);
			}
			Comment entry = getItem(position);
			holder.name.setText(entry.getUsername());
			holder.content.setText(entry.getContent());
			holder.time.setText(entry.getPubdate());
			return convertView;
		}

	}

	private final class CommentListCallback implements HttpRequest.HttpRequestCallBack {

		/**
		 * True for load-more requests; it picks between replacing and extending the adapter and
		 * chooses which completion call the finally block makes.
		 */
		private boolean append;

		public CommentListCallback(boolean append) {
			this.append = append;
		}

		/**
		 * A failed list request still ends the list's loading indicator.
		 */
		@Override
		public final void requestFail(HttpRequest httpRequest) {
			listView.resetState();
		}

		@Override
		public final void requestFinished(HttpRequest httpRequest) {
			try {
				String responseText = httpRequest.getResponseText();
				Log.d("ReportCommentActivity", responseText);
				JsonObject ret = new JsonObject(responseText);
				int status = ret.getInt("status");
				List<Comment> comments = new ArrayList<Comment>();
				// Only status 1 reads "list"; if any entry fails to parse, the exception skips
				// addAll entirely, so no partial page is shown.
				if (status == 1) {
					JsonArray list = ret.getJsonArray("list");
					int len = list.length();
					for (int i = 0; i < len; i++) {
						Comment c = new Comment(list.getJsonObject(i));
						comments.add(c);
					}
				}
				if (!append) {
					// A refresh builds a new adapter rather than clearing the old one, so rows
					// from an earlier page never survive a reload.
					adapter = new CommentAdapter(getApplicationContext());
					listView.setAdapter(adapter);
					adapter.clear();
					// a short first page means there is nothing more to load; a full one turns it back on
					listView.setLoadMoreEnabled(comments.size() >= 10);
				}
				// On a non-1 status comments stays empty, so a refresh shows an empty list and an
				// append adds nothing.
				adapter.addAll(comments);
			} catch (Exception e) {
				LogUtil.logError("ReportCommentActivity", e);
			} finally {
				// Runs even when parsing throws, so the list's refresh or load-more indicator
				// always finishes with the call matching the request type.
				if (append) {
					listView.onLoadMoreComplete();
				} else {
					listView.onRefreshComplete();
				}
			}
		}

		@Override
		public final void setProgress(Integer value) {

		}

	}

	@Override
	public final void onLoadMore() {
		loadList(url, true);
	}

	protected static void onSendFailure() {

	}

	@Override
	public final void onRefresh() {
		loadList(url, false);
	}

	private void loadList(String httpUrl, boolean append) {
		// With url ending in "?mod=report" and sid 42, this gives "...?mod=report&sid=42"; a
		// load-more with 20 rows already shown adds "&offset=20", so the server is asked for the
		// rows after those.
		httpUrl = httpUrl.concat("&sid="+sid);
		if (append) {
			int count = adapter.getCount();
			httpUrl = httpUrl.concat("&offset=" + count);
		}
		HttpRequest request = new HttpRequest(httpUrl);
		request.setExtras(new HashMap<String, String>());
		request.setCallback(new CommentListCallback(append));
		request.enableKeepCache();
		request.setCachePolicy(HttpRequest.CachePolicy.CachePolicyUseCacheIfRequestFail);
		request.setReturnType(HttpRequest.ReturnType.ReturnTypeJson);
		request.setMethod(HttpRequest.Method.hasMethodGET);
		request.start();
	}

	protected final void reloadComments() {
		loadList(url, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.media_comment);
		setHeadBackground(R.color.report_main);
		setTitle(R.string.comment);
		findViewById(R.id.share_btn).setVisibility(View.GONE);
		findViewById(R.id.fav_btn).setVisibility(View.GONE);
		listView = (MyListView) findViewById(R.id.media_lv);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);

		Intent i = getIntent();

		this.sid = i.getStringExtra("sid");
		// A missing or empty sid ends the activity before any request, since every list and send
		// request needs it.
		if (TextUtils.isEmpty(sid)) {
			finish();
			return;
		}

		// loadUrl stores this base URL in the field and then starts the first refresh.
		loadUrl(ApiUrls.getCommentUrl()+"?mod=report");

	}

	private void loadUrl(String url) {
		this.url = url;
		loadList(url, false);
	}

	public void sendComment(View view) {
		sendComment(null, ApiUrls.getCommentUrl()+"?mod=report");
	}

	protected void sendComment(Comment c, String url) {
		EditText editText = (EditText) findViewById(R.id.comment);
		String content = editText.getText().toString();
		// Empty text only shows a toast; the panel stays open and nothing is sent.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(ReportCommentActivity.this,
					R.string.please_enter_comment, Toast.LENGTH_SHORT).show();
			return;
		}

		// The field is cleared, the keyboard hidden and the panel closed right after the send
		// starts, without waiting for SendCallback to report.
		CommonUtil.sendComment(url, editText, content, new SendCallback(), sid
				);
		editText.setText("");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		View cmd = findViewById(R.id.send_comment);
		cmd.setVisibility(View.GONE);
	}

	
	public void shareAction(View view) {

	}

	private final class SendCallback implements HttpRequest.HttpRequestCallBack {
		@Override
		public final void requestFail(HttpRequest httpRequest) {
			Toast.makeText(ReportCommentActivity.this, R.string.comments_failure,
					Toast.LENGTH_SHORT).show();
			onSendFailure();
		}

		@Override
		public final void requestFinished(HttpRequest httpRequest) {
			Toast.makeText(ReportCommentActivity.this, R.string.comments_success,
					Toast.LENGTH_SHORT).show();
			// A successful post reloads from the first page, replacing the adapter so the new
			// comment shows in the refreshed list.
			reloadComments();
		}

		@Override
		public final void setProgress(Integer value) {
		}
	}

}
