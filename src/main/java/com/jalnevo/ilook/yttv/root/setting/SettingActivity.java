/*
 * Settings screen: on create it builds the share targets from ShareTargetFactory, shows the login
 * state and attaches separate listener objects for cache clearing, share binding, login or logout,
 * and the about page. The listeners reach back into the package-private fields, so these are
 * shared state. ShareClickListener records which button and target were used last, and
 * onActivityResult and ShareStatusCallback rely on that record to route results and relabel the
 * right button. Login state is redrawn from AppConfig.currentUser on every resume.
 */
package com.jalnevo.ilook.yttv.root.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevo.ilook.utils.AppConfig;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.share.handler.ShareTarget;
import com.jalnevo.ilook.yttv.app.share.handler.ShareTargetFactory;
import com.jalnevo.ilook.yttv.base.BaseActivity;

import java.util.List;

public class SettingActivity extends BaseActivity {

	@Override
	protected final void onLeftClick(View v) {
		super.finish();
	}

	/**
	 * Set to this activity in onCreate; listeners use it as the Context for toasts, the cache path
	 * and intents.
	 */
	Context context;

	private ShareTargetFactory targetFactory;

	/**
	 * Positional: indexes 0, 1 and 2 are tied to the sina, tencent and renren buttons here and in
	 * ShareClickListener, so the factory's order must match.
	 */
	List<ShareTarget> shareItems;

	/**
	 * Target of the last share click; null until a share button is pressed.
	 */
	ShareTarget currentShareItem;

	int lastClickedId; // 最后一次点击的设置项

	// 将结果交给当前分享项并刷新其按钮
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the share target picked by the last click, then relabels that same
		// button from its new availability.
		currentShareItem.onActivityResult(requestCode, resultCode, data);
		updateShareButton((Button) findViewById(lastClickedId),
				currentShareItem.isAvailable());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.sys_setting);
		this.setHeadBackground(R.color.dialog_title_blue);
		this.setTitle("设置");

		context = this;
		targetFactory = new ShareTargetFactory(this);
		shareItems = targetFactory.createTargets();
		// Needs the layout set above, because it looks up the login views.
		refreshLoginState();

		// 清除数据监听器
		findViewById(R.id.set_forward_clear_img)
				.setOnClickListener(new CacheClearListener(
				 this));

		// 配置分享按钮 
		final Button btnSina = (Button) findViewById(R.id.set_share_sina_btn);
		final Button btnTencent = (Button) findViewById(R.id.set_share_tencent_btn);
		final Button btnRenren = (Button) findViewById(R.id.set_share_renren_btn);
		// A target that is already available shows the cancel label; otherwise the button shows
		// the bind label.
		updateShareButton(btnSina, shareItems.get(0).isAvailable());
		updateShareButton(btnTencent, shareItems.get(1).isAvailable());
		updateShareButton(btnRenren, shareItems.get(2).isAvailable());
		// One listener instance serves all three buttons and tells them apart by view id.
		ShareClickListener l = new ShareClickListener(this);
		btnSina.setOnClickListener(l);
		btnRenren.setOnClickListener(l);
		btnTencent.setOnClickListener(l);

		// 配置关于按钮
		ImageView aboutImg = (ImageView) findViewById(R.id.set_forward_about_img);
		
		aboutImg.setOnClickListener(new AboutClickListener(this));
	}

	/**
	 * Also binds a fresh LogoutListener on each call, replacing the previous one, since a view
	 * holds a single click listener.
	 */
	private void refreshLoginState() {
		Button loginBtn = (Button) findViewById(R.id.set_login_btn);
		TextView loginTxt = (TextView) findViewById(R.id.set_login_status_txt);
		if (AppConfig.currentUser == null) {
			loginTxt.setText("尚未登录");
			loginBtn.setText(getString(R.string.login));
		} else {
			loginTxt.setText(AppConfig.currentUser.getUsername());
			loginBtn.setText(getString(R.string.webo_cancel));
		}
		loginBtn.setOnClickListener(new LogoutListener(this));
	}

	/**
	 * true means the target is bound, so the button offers cancel; false makes it offer bind.
	 */
	void updateShareButton(Button btn, boolean isCancelMode) {
		if (isCancelMode) {
			btn.setText(getString(R.string.webo_cancel));
		} else {
			btn.setText(getString(R.string.webo_bind));
		}
	}
	
//	侦听返回按键 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen directly and reports the key as handled, so the base class
			// never sees it.
			super.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
//	恢复登录状态 
	@Override
	public void onResume() {
		// Redraws login state when the screen returns to the front, for example after the
		// navigation activity started from the login button.
		refreshLoginState();
		super.onResume();
	}
}
