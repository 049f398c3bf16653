/*
 * Shows a menu that slides up from the bottom and lets the user pick a platform or cancel. Picking
 * a platform adds share type 1, 2 or 3 to the incoming extras under the key ShareInterfaceActivity
 * reads, then opens that editor. Every close goes through the overridden finish, which only plays
 * the exit animation and leaves the real finish to ShareMenuAnimationListener.
 */
package com.jalnevo.ilook.yttv.app.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalnevo.ilook.yttv.R;

/**
 * 分享列表
 */
public class ShareMenuActivity extends Activity implements View.OnClickListener {

	private View menuLayout;

	/** 
	 * finish:分享列表退出的动画效果 
	 * 
	 * (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_exit_top);
		animation.setAnimationListener(new ShareMenuAnimationListener(this));
		menuLayout.startAnimation(animation);
	}

	/** 
	 * 菜单按钮事件
	 * 
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle = getIntent().getExtras();
		// share_frame and share_cancel both close the menu without opening the editor.
		switch(v.getId()) {	//取消：关闭菜单
		case R.id.share_frame:
		case R.id.share_cancel:
			finish();
			return;
		case R.id.share_to_sina:
			bundle.putInt("", 1);
			break;
		case R.id.share_to_tencent:
			bundle.putInt("", 2);
			break;
		case R.id.share_to_renren:
			bundle.putInt("", 3);
			break;
		}
		
		Intent intent = new Intent(this, ShareInterfaceActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		// The editor is started first; the menu then slides away and only ends when the animation
		// completes.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_menu);

		menuLayout = findViewById(R.id.share_menu_ll);

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
		menuLayout.startAnimation(animation);
		
		//listener
		findViewById(R.id.share_frame).setOnClickListener(this);
		findViewById(R.id.share_to_sina).setOnClickListener(this);
		findViewById(R.id.share_to_tencent).setOnClickListener(this);
		findViewById(R.id.share_to_renren).setOnClickListener(this);
		findViewById(R.id.share_cancel).setOnClickListener(this);
	}
	
	/**
	 * Calls super.finish because calling finish here would start the exit animation again and the
	 * activity would never close.
	 */
	void finishWithoutAnimation() {	// called by ShareMenuAnimationListener
		super.finish();
	}
}
