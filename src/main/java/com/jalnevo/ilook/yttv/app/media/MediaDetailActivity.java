/*
 * Base detail screen for one Media item read from the launching Intent's "media" extra. It
 * switches the bottom bar between the share and favorite buttons and a comment entry row. It posts
 * comment text through CommonUtil with a callback that toasts the outcome, stores the item through
 * a content provider and opens the share menu with the item's title. Subclasses pass in the
 * content URI and comment URL and may override onCommentSuccess.
 */
package com.jalnevo.ilook.yttv.app.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnevo.ilook.utils.CommonUtil;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.model.Comment;
import com.jalnevo.ilook.yttv.app.media.model.Media;
import com.jalnevo.ilook.yttv.app.share.ShareMenuActivity;
import com.jalnevo.ilook.yttv.base.BaseActivity;

/**
 * 详情页Activity
 *
 * @param <T>
 */
public class MediaDetailActivity<T extends Media> extends BaseActivity {

	/**
	 * Null until onCreate runs, and every action below reads it.
	 */
	public T media;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because of erasure the cast checks only against Media, so a mismatch with T surfaces
		// later where the field is used.
		this.media = (T) getIntent().getSerializableExtra("media");
	}

	protected void onCommentSuccess() {
	}

	protected static void onCommentFailure() {
	}

	/** 添加收藏操作的处理 */
	protected void addFavAction(Uri contenturi) {
		if (getContentResolver().insert(contenturi, media.toContentValues()) == null) {
			Toast.makeText(this, R.string.collection_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.collection_already, Toast.LENGTH_SHORT).show();
		}
	}

	/** 添加评论操作的处理 */
	public void addCommentAction(View view) {
		Log.d("MediaDetailActivity", "addCommentAction");
		// Hides share and favorite and shows the comment row, and showActionButtons undoes this.
		findViewById(R.id.share_btn).setVisibility(View.GONE);
		findViewById(R.id.fav_btn).setVisibility(View.GONE);
		findViewById(R.id.send_comment).setVisibility(View.VISIBLE);
	}

	/** 发送评论操作的处理 */
	protected void sendComment(Comment comment, String url) {
		EditText commentEditText = (EditText) findViewById(R.id.comment);
		String content = commentEditText.getText().toString();
		// Empty text only shows a prompt and leaves the comment row open.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.please_enter_comment, Toast.LENGTH_SHORT).show();
		} else {
			CommonUtil.sendComment(url, commentEditText, content, new CommentCallback(), media.getSid());
			// The box is cleared, the keyboard hidden and the buttons restored at once, without
			// waiting for the reply.
			commentEditText.setText("");
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
			showActionButtons();
		}
	}

	public void sendComment(View view) {
	}

	public void showActionButtons() {
		findViewById(R.id.share_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.fav_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.send_comment).setVisibility(View.GONE);
	}

	// /////////////////////////////////////////////////////////////
	// 点击分享按钮，实现分享的操作
	// /////////////////////////////////////////////////////////////
	public void shareAction(View view) {
		Log.d("MediaDetailActivity", "shareAction");
		Intent intent = new Intent(this, ShareMenuActivity.class);
		intent.putExtra("content", media.getTitle());
		startActivity(intent);
	}

	public void addFavAction(View view) {
		Log.d("MediaDetailActivity", "addFavAction");
	}

	private final class CommentCallback implements HttpRequest.HttpRequestCallBack {

		@Override
		public final void setProgress(Integer count) {
		}

		@Override
		public final void requestFail(HttpRequest request) {
			Toast.makeText(MediaDetailActivity.this, R.string.comments_failure, Toast.LENGTH_SHORT).show();
			// Being static, this hook can only be hidden by a subclass, so this call always
			// reaches this class's empty body.
			MediaDetailActivity.onCommentFailure();
		}

		@Override
		public final void requestFinished(HttpRequest request) {
			Toast.makeText(MediaDetailActivity.this, R.string.comments_success, Toast.LENGTH_SHORT).show();
			// The response body is only logged, not parsed.
			Log.d("MediaDetailActivity", request.getResponseText());
			onCommentSuccess();
		}
	}
}
