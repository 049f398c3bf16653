/*
 * Displays one Report passed as the serializable "report" extra, adapting the date format, preview
 * image, play button and toolbar to the boolean "isLocal" extra. Remote reports get a comment
 * icon; onRightClick opens ReportCommentActivity with the report id as its sid. The send panel
 * posts a comment through CommonUtil.sendComment with CommentSendCallback. addCommentAction and
 * sendComment swap the share button and the send panel, one hiding what the other shows.
 */
package com.jalnevo.ilook.yttv.app.report;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevo.ilook.utils.ApiUrls;
import com.jalnevo.ilook.utils.CommonUtil;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.widget.BImageView;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.media.model.Comment;
import com.jalnevo.ilook.yttv.app.report.model.Report;
import com.jalnevo.ilook.yttv.app.report.service.BitmapManager;
import com.jalnevo.ilook.yttv.app.share.ShareMenuActivity;
import com.jalnevo.ilook.yttv.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportDetailActivity extends BaseActivity {

	public void addCommentAction(View view) {
    	// The share button is hidden while the send panel is open and shown again by sendComment.
    	findViewById(R.id.share_btn).setVisibility(View.GONE);
		View cmd = findViewById(R.id.send_comment);
		cmd.setVisibility(View.VISIBLE);
	}

	protected void addFavAction(Uri objUri) {
		Uri uri = getContentResolver().insert(objUri, null);
		if (uri == null) {
			Toast.makeText(ReportDetailActivity.this,
					R.string.collection_success, Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(ReportDetailActivity.this,
					R.string.collection_already, Toast.LENGTH_SHORT).show();
		}

	}

	public void addFavAction(View view) {
		Log.d("ReportDetailActivity", "addFavAction");
	}

	/**
	 * Parses local publish dates, which carry a zone offset in the form "yyyy-MM-dd HH:mm:ss Z";
	 * dateFormat below re-renders the same moment without the offset.
	 */
	private static SimpleDateFormat zonedDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss Z");

	Report report;

	/**
	 * Read from the intent with a default of false, so a caller that omits it gets the remote
	 * layout.
	 */
	private boolean isLocal;

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private final class CommentSendCallback implements HttpRequest.HttpRequestCallBack {
		@Override
		public final void requestFail(HttpRequest httpRequest) {
			Toast.makeText(ReportDetailActivity.this, R.string.comments_failure,
					Toast.LENGTH_SHORT).show();
			onCommentFailed();
		}

		@Override
		public final void requestFinished(HttpRequest httpRequest) {
			Toast.makeText(ReportDetailActivity.this, R.string.comments_success,
					Toast.LENGTH_SHORT).show();

			String responseText = httpRequest.getResponseText();
			Log.d("ReportDetailActivity", responseText);

			onCommentSent();
		}

		@Override
		public final void setProgress(Integer value) {
		}
	}

	protected static void onCommentSent() {

	}

	protected static void onCommentFailed() {

	}

	@Override
	protected final void onRightClick() {
		Intent intent = new Intent(this, ReportCommentActivity.class);
		// The numeric report id becomes the string sid that ReportCommentActivity requires before
		// it will load anything.
		intent.putExtra("sid", String.valueOf(report.getReportId()));
		startActivity(intent);
	}

	/**
	 * Holds the report's path, used as the image source when no thumbnail URL is present.
	 */
	String imageUrl = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.report_detail);

		setHeadBackground(R.color.report_main);
		
		Intent intent = getIntent();
		report = (Report) intent.getSerializableExtra("report");
		// Without a report there is nothing to show, so the activity closes before any view is
		// filled.
		if (report == null) {
			finish();
			return;
		} else {
			setTitle(R.string.report_detail);
			isLocal = intent
					.getBooleanExtra("isLocal", false);

			findViewById(R.id.fav_btn).setVisibility(View.GONE);

			TextView propertyView = (TextView) findViewById(R.id.info_property);
			TextView updateTimeView = (TextView) findViewById(R.id.info_updatetime); 
			TextView descView = (TextView) findViewById(R.id.desc_detail);
			TextView addressView = (TextView) findViewById(R.id.info_address);
			BImageView previewImgView = (BImageView) findViewById(R.id.img_detail);
			ImageView playImgView = (ImageView) findViewById(R.id.play_btn);
			
			imageUrl = report.getPath();   
			// If a local date fails to parse, the error is logged and the time view keeps its
			// layout text; remote dates are shown exactly as received.
			if (isLocal) {
				// 转换时间格式
				try {
					Date date = zonedDateFormat.parse(report.getPubDate());
					updateTimeView.setText(dateFormat.format(date));
				} catch (ParseException e) {
					LogUtil.logError("ReportDetailActivity", e);
				}
			} else {
				updateTimeView.setText(report.getPubDate());
			}
			
			descView.setText(report.getContent());
			addressView.setText(report.getAddr());
			descView.setVisibility(View.VISIBLE);

			MediaClickListener clickListener = new MediaClickListener(this);
			int size = getResources().getDimensionPixelSize(
					R.dimen.report_thumbnail_size);
			
			// A thumbnail URL takes priority; otherwise a square bitmap of report_thumbnail_size
			// pixels is built from the path, and with neither the view keeps its layout image.
			if (!TextUtils.isEmpty(report.getThumbnail())){
				previewImgView.setImageUrl(report.getThumbnail());
			} else if (!TextUtils.isEmpty(imageUrl)){
				previewImgView.setImageBitmap(BitmapManager.getThumbnailsFromString(imageUrl, this, size, size));
			} 
			
			previewImgView.setOnClickListener(clickListener);
						
			// media type 11 has nothing to play
			if (!isLocal){
				// Remote reports also hide the play button and property view when the video is
				// empty or is the literal text "null"; local reports check only the media type.
				if (report.getMediaType() == 11 || TextUtils.isEmpty(report.getVideo()) || report.getVideo().equals("null")){
					playImgView.setVisibility(View.GONE);
					propertyView.setVisibility(View.GONE);					
				} 	
			} else {
				if (report.getMediaType() == 11){
					playImgView.setVisibility(View.GONE);
					propertyView.setVisibility(View.GONE);
				} 	
			}
			
			// Local reports hide the whole media toolbar, so the comment and share actions are
			// reachable only for remote ones.
			if (isLocal){
				findViewById(R.id.media_toolbar).setVisibility(View.GONE);
			}else {
				showCommentIcon();
			}

		}

	}

	public void sendComment(View view) {
		sendComment(null, ApiUrls.getCommentUrl()+"?mod=report");
	}

	protected void sendComment(Comment c, String url) {
		EditText editText = (EditText) findViewById(R.id.comment);
		String content = editText.getText().toString();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(ReportDetailActivity.this,
					R.string.please_enter_comment, Toast.LENGTH_SHORT).show();
			return;
		}

		// Comments are posted against the report id, the same value ReportCommentActivity later
		// lists them by.
		CommonUtil.sendComment(url, editText, content, new CommentSendCallback(), String.valueOf(report.getReportId())
				);
		editText.setText("");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		findViewById(R.id.send_comment).setVisibility(View.GONE);
		findViewById(R.id.share_btn).setVisibility(View.VISIBLE);
	}

	public void shareAction(View view) {
		Log.d("ReportDetailActivity", "shareAction");
		// Only the report's text content is handed to the share menu.
		Intent intent = new Intent(this, ShareMenuActivity.class);
		intent.putExtra("content", report.getContent());
		startActivity(intent);
	}

}
