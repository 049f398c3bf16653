/*
 * Controls the title bar inside an activity's layout. The constructor looks up the bar's views by
 * id and registers itself as the click handler for the left button, the right button and the right
 * image. Clicks go first to the activity, if it implements HeadBarListener, and then to a stored
 * listener if one is non-null. Only the left button has a fallback: finishing the activity.
 */
package com.jalnevo.ilook.yttv.base;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;

public final class HeadBar implements View.OnClickListener {
	
	private Activity activity;

	private RelativeLayout headLayout;
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	
	private View.OnClickListener rightClickListener;
	private View.OnClickListener leftClickListener;

	/**
	 * Call only after the activity's content view holds these ids; if a button or the right image
	 * is missing, findViewById gives null and setting the click listener throws.
	 */
	public HeadBar(Activity activity) {
		
		this.activity = activity;
		
		headLayout = (RelativeLayout)findView(R.id.head_layout);
		titleView = (TextView) findView(R.id.nav_title);
		leftButton = (Button) findView(R.id.head_left);
		rightButton = (Button) findView(R.id.head_right);
		titleContent = (LinearLayout) findView(R.id.head_title_content);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		rightImage = (ImageView) findView(R.id.right_bg);
		rightImage.setOnClickListener(this);
	}

	private View findView(int id) {
		return activity.findViewById(id);
	}

	public void setLeftHomeIcon() {
		leftButton.setBackgroundResource(R.drawable.icon_home);
	}

	public void setTitle(int resid) {
		if (titleView != null)
			titleView.setText(resid);
	}

	public void setTitle(CharSequence text) {
		if (titleView != null) {
			titleView.setText(text);
		}
	}
	
	/**
	 * The image's clicks follow the same path as the right button's, so showing it gives a second
	 * target for the right-hand action.
	 */
	public void showFavIcon(){
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.title_fav);
	}

	public void setHeadBackground(int resid) {
		headLayout.setBackgroundResource(resid);
	}
	
	private LinearLayout titleContent;
	private ImageView rightImage;
	
	//设置右边的文本按钮
	public void setRightText(int key) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(key);
	}

	@Override
	public void onClick(View view) {
		
		
		switch (view.getId()) {
		// Priority for the left button is the HeadBarListener activity, then leftClickListener,
		// then finish().
		case R.id.head_left:
			
			//等于空表示左键的点击事件没被重写，如果重写了，就只走重写的事件不走finish
			if (this.activity instanceof HeadBarListener){
				((HeadBarListener)activity).onHeadLeftButton(view);
			}else if(leftClickListener != null){
				leftClickListener.onClick(view);
			}else{
				this.activity.finish();
			}
			break;
		case R.id.head_right:
		// The right button and the right image share this branch; with no HeadBarListener activity
		// and no rightClickListener, the click does nothing.
		case R.id.right_bg:
			if (this.activity instanceof HeadBarListener){
				((HeadBarListener)activity).onHeadRightButton(view);
			}else if (rightClickListener != null) {
				rightClickListener.onClick(view);
			} 
			break;
		default:
			break;
		}
	}
	
	/**
	 * Implement this on the activity itself; onClick checks for it before any stored listener.
	 */
	public interface HeadBarListener {

		void onHeadRightButton(View view);

		void onHeadLeftButton(View view);
	}

}
