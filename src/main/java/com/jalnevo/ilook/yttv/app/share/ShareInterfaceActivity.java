/*
 * Lets the user edit and post share text to one platform. onCreate accepts only share type 1, 2 or
 * 3 from the launching Intent, prefills the box from the "content" extra and builds a
 * ShareDispatcher for that type, while ShareTextWatcher writes to the package-visible limitText
 * and actionButton fields. The done button passes text of 1 to 140 characters to the dispatcher
 * and closes the screen, and activity results are forwarded to the dispatcher.
 */
package com.jalnevo.ilook.yttv.app.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.share.handler.ShareDispatcher;
import com.jalnevo.ilook.yttv.base.BaseActivity;

/** 
 * 分享内容编辑界面
 * 分享平台由Intent中的分享类型区分(1:新浪 2:腾讯 3:人人)，
 * 分享内容通过Intent中的"content"传入
 */
public class ShareInterfaceActivity extends BaseActivity {

	private EditText contentEdit;

	Button actionButton;
	TextView limitText;
	private ShareDispatcher shareManager;
	@Override
	protected final void onRightClick() {
		//点击分享调用分享接口
		String content = contentEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.please_enter_share_content, Toast.LENGTH_SHORT).show();
		} else if (content.length() > 140) {
			Toast.makeText(this, R.string.input_is_more_than, Toast.LENGTH_SHORT).show();
		} else {
			shareManager.share(content);
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shareManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		int shareMedia = intent.getIntExtra("", -1);
		
		// Any other value, including the -1 default when the extra is absent, closes the screen
		// before a layout is set.
		switch (shareMedia) {
		case 1:
		case 2:
		case 3:
			break;
		default:
			finish();
			return;
		}

		setContentView(R.layout.share_interface);

		setHeadBackground(R.color.sns_main);

		setTitle(R.string.share);
		showRightTextRes(R.string.done);

		actionButton = getRightButton();
		contentEdit = (EditText)findViewById(R.id.share_content);
		limitText = (TextView)findViewById(R.id.share_text_limit);

		// Added before setText so the prefilled text already updates the counter and button.
		contentEdit.addTextChangedListener(new ShareTextWatcher(this));
		contentEdit.setText(intent.getStringExtra("content"));

		//初始化分享管理器
		shareManager = new ShareDispatcher(this, shareMedia);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("ShareInterfaceActivity", "onPause()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("ShareInterfaceActivity", "onResume()");
	}
}
