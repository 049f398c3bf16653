/*
 * Base activity with a custom title bar whose left button, right button and right image route
 * clicks to the overridable onLeftClick and onRightClick. onCreate reads the "config" intent extra
 * into an AppConf and takes the report service from the application. setContentView(int) then
 * installs the view and sets the title from the "title" extra, or from the AppConf title if that
 * extra is absent. The header views are only looked up in setContentView(View), so the header
 * helpers need a content view set first. The activity also holds the loading dialog that
 * ProgressTask creates and dismisses.
 */
package com.jalnevo.ilook.yttv.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevo.ilook.utils.AppConf;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.report.service.ReportProvider;

public class BaseActivity extends Activity {

	protected final void setHeadBackground(int resid) {
		headLayout.setBackgroundResource(resid);
	}

	/**
	 * The default left-button action closes the activity; subclasses override it to change that.
	 */
	protected void onLeftClick(View v) {
		finish();
	}

	protected final void showRightText(CharSequence text) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(text);
	}

	/**
	 * Runs the task in the background, optionally behind a loading dialog.
	 * If the task also implements Callable, call() runs on the UI thread
	 * afterwards.
	 */
	protected final void runWithProgress(boolean l, Runnable task){
		 new ProgressTask(this, task, l).execute();
	}

	protected final void showRightTextRes(int textid) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(textid);
	}
	
	

	/**
	 * Replaces, never stacks: at most one child view is kept in the header content area, shown
	 * instead of the title.
	 */
	protected final void setHeadContent(View v) {
		titleView.setVisibility(View.GONE);
		if (headContent.getChildCount() > 0) {
			headContent.removeAllViews();
		}
		headContent.addView(v);
	}

	/**
	 * Hides (or shows again) the loading dialog of runWithProgress.
	 */
	public final void showProgressBar(boolean show) {
		if (loadingDialog != null) {
			if (show) {
				loadingDialog.show();
			} else {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * No-op by default. It is called for clicks on both the right button and the right image.
	 */
	protected void onRightClick() {

	}
	
	private RelativeLayout headLayout;

	private TextView titleView;

	private Button leftButton;

	private Button rightButton;

	private LinearLayout headContent;

	private ReportProvider reportService;

	
	private ImageView rightBgView;

	public final ReportProvider getReportService(){
		return reportService;
	}
	
	public final Button getRightButton() {
		return rightButton;
	}

	protected final void setHomeLeftIcon() {
		leftButton.setBackgroundResource(R.drawable.icon_home);
	}

	protected final void showCommentIcon() {
		rightBgView.setVisibility(View.VISIBLE);
		rightBgView.setImageResource(R.drawable.comment);
	}
	
	protected final void showRightButton(){
		rightButton.setVisibility(View.VISIBLE);
	}
	
	public final RelativeLayout getHeadLayout() {
		return headLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String configJson = getIntent().getStringExtra("config");
		appConf = new AppConf(configJson);
		// The application assigns its report service only when the service binding connects, so
		// this can be null if the activity starts before that.
		reportService = ((ILookApplication) getApplication()).getReportService();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Delegates to the View overload, which sets up the title bar, before setting the title,
		// because setTitle does nothing while titleView is null.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
		String title = getIntent().getStringExtra("title");
		// The intent's title takes precedence over the AppConf title.
		if (title == null && appConf != null) {
			title = appConf.title;
		}
		if (title != null) {
			setTitle(title);
		}
	}
	private AppConf appConf;

	@Override
	public void setContentView(View view) {
		// The custom title feature has to be requested before super.setContentView adds content.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setContentView(view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.nav_title);
		// These ids come from both the inflated content and the nav_title layout installed just
		// above.
		headLayout = (RelativeLayout) super.findViewById(R.id.head_layout);
		titleView = (TextView) super.findViewById(R.id.nav_title);
		leftButton = (Button) super.findViewById(R.id.head_left);
		rightButton = (Button) super.findViewById(R.id.head_right);
		headContent = (LinearLayout) super.findViewById(R.id.head_title_content);

		// One listener serves all three header views and dispatches by view id.
		HeadClickListener l = new HeadClickListener();
		leftButton.setOnClickListener(l);
		rightButton.setOnClickListener(l);
		rightBgView =(ImageView) findViewById(R.id.right_bg);
		rightBgView.setOnClickListener(l);
	}

	@Override
	public void setTitle(int resId) {
		// Calls made before setContentView(View) are ignored rather than applied later.
		if (titleView != null) {
			titleView.setText(resId);
		}
	}

	@Override
	public void setTitle(CharSequence text) {
		if (titleView != null) {
			titleView.setText(text);
		}
	}

	private final class HeadClickListener implements View.OnClickListener {
		public final void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_left:
				onLeftClick(v);
				break;
			case R.id.head_right:
			case R.id.right_bg:
				onRightClick();
				break;
			}

		}
	}

	/**
	 * Package-private so ProgressTask can create, show and dismiss it. It stays null until the
	 * first runWithProgress call with the dialog enabled.
	 */
	Dialog loadingDialog;

}
