/*
 * Lets the user write a repost or a comment for one Weibo status, chosen by the "type" extra (1
 * repost, 2 comment). onCreate reads the status id, sets the title and header button text, and
 * prefills the editor from the "text" extra. Pressing the header button checks the text and POSTs
 * it to the matching Weibo endpoint under a progress indicator, with CommentSendCallback handling
 * the reply.
 */
package com.jalnevo.ilook.yttv.app.sns;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.sns.sina.RequestCallback;
import com.jalnevo.ilook.yttv.app.sns.sina.RequestParams;
import com.jalnevo.ilook.yttv.app.sns.sina.WeiboApi;
import com.jalnevo.ilook.yttv.base.BaseActivity;

/**
 *	转发/评论微博
 */
public class WeiBoCommentActivity extends BaseActivity{
	/**
	 * 微博id
	 */
	private String weiboId;
	private EditText commentEdit;
	/**
	 * 顶部栏的发送按钮
	 */
	Button sendButton;
	/**
	 * 标题栏的动作(发送或者转发)
	 */
	String actionText;
	/**
	 * 类型
	 */
	private int type;
	
	TextView textLimitView;
			
	/**
	 * 初始化转发等页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		weiboId = intent.getStringExtra("id");
		// Without a status id there is nothing to repost or comment on, so the screen closes
		// before any layout is set.
		if (TextUtils.isEmpty(weiboId)) {
			finish();
			return;
		}
		
		setContentView(R.layout.weibo_comment);
		setHeadBackground(R.color.sns_main);
		showRightButton();
		type = intent.getIntExtra("type", -1);
		switch(type){
		case 1:// 转发
			setTitle(R.string.forward_sns);
			showRightTextRes(R.string.forward);
			actionText = getString(R.string.forward);
			break;
		case 2:// 评论
			setTitle(R.string.comments_sns);
			showRightTextRes(R.string.send);
			actionText = getString(R.string.comments_published);
			break;
		default:
			finish();
			break;
		}
		sendButton = getRightButton();
		commentEdit = (EditText)findViewById(R.id.weibo_comment);
		textLimitView = (TextView)findViewById(R.id.tv_text_limit);
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		String text = getIntent().getStringExtra("text");
		if (!TextUtils.isEmpty(text)) {
			commentEdit.setText(text);
		}
	}

	
	@Override
	protected final void onRightClick() {
		String text = commentEdit.getText().toString();
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, R.string.please_enter_content, Toast.LENGTH_SHORT).show();
			return;
		}
		// Posts are capped at 140 characters, e.g. a 141-character text shows a toast and sends
		// nothing.
		if (text.length() > 140) {
			Toast.makeText(this, R.string.input_is_more_than, Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParams params = new RequestParams();
		params.put("id", weiboId);
		String url = null;
		// Both actions send the status id, but the text goes under "status" for a repost and
		// "comment" for a comment, each to its own endpoint.
		switch (type) {
		case 1:// 转发
			url = WeiboApi.serverUrl + "statuses/repost.json";
			params.put("status", text);
			break;
			
		case 2:// 评论
			url = WeiboApi.serverUrl + "comments/create.json";
			params.put("comment", text);
			break;

		}

		
		// RequestCallback is built with this activity, the POST method, the URL and the params,
		// and the work runs with the progress indicator shown.
		runWithProgress(true, new RequestCallback(this, "POST", url, params,
				new CommentSendCallback(this)));
	}

}
