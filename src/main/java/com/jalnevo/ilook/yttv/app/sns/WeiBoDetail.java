/*
 * Shows one Weibo status passed as a serializable "status" extra: author, text, thumbnail, an
 * optional retweeted status, counts, time and source. Images load through one BitmapLoader, with
 * task ids 0, 1 and 2 naming the avatar, the status thumbnail and the retweet thumbnail, so
 * onImageLoaded can route late bitmaps to the right view. Clicks open the author profile or a
 * full-size image directly, while the repost and comment buttons first start a Sina Weibo share
 * target and hand it the prepared intent through ShareResultCallback.
 */
package com.jalnevo.ilook.yttv.app.sns;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.share.provider.ShareTargetWeibo;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoStatus;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoUser;
import com.jalnevo.ilook.yttv.base.BaseActivity;
import com.jalnevo.ilook.yttv.base.BitmapLoader;
import com.jalnevo.ilook.yttv.base.ImageViewerActivity;

/**
 * 显示新浪微博详细内容.
 */
public class WeiBoDetail extends BaseActivity implements View.OnClickListener,BitmapLoader.LoadCallback{

	private BitmapLoader imageLoader;

	/**
	 * 当前显示的微博
	 */
	private WeiBoStatus status;
	private ImageView avatarView;
	private TextView nameView;
	private TextView textView;
	private ImageView thumbView;
	private LinearLayout retweetContainer;
	private TextView retweetTextView;
	private ImageView retweetThumbView;
	private TextView timeView;
	private Button commentButton;
	private Button repostButton;
	private TextView sourceView;

	/**
	 * The intent is not started here; it goes to the callback, and the share target is started
	 * only after the callback is set.
	 */
	private void shareStatus(Intent intent) {
		ShareTargetWeibo shareTarget = new ShareTargetWeibo(this);
		shareTarget.setCallback(new ShareResultCallback(this, intent));
		shareTarget.start();
	}
	
	/**
	 * 加载获取到的图片
	 */
	private static void setBitmap(Bitmap bitmap, ImageView imageView) {
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
	/**
	 * A missing thumbnail URL hides the view; otherwise the view shows a loading image, gets this
	 * activity as click listener and keeps the original picture URL in its tag for the image
	 * viewer.
	 */
	private void bindImage(ImageView ivThumb, WeiBoStatus status, int taskId) {
		if (status != null && ivThumb != null) {
			String url = status.getThumbnailPic();
			if (TextUtils.isEmpty(url)) {
				ivThumb.setVisibility(View.GONE);
			} else {
				ivThumb.setVisibility(View.VISIBLE);
				ivThumb.setImageResource(R.drawable.preview_pic_loading);
				ivThumb.setOnClickListener(this);
				ivThumb.setTag(status.getOriginalPic());
				// A non-null return is shown at once; a later result for the same taskId arrives
				// through onImageLoaded.
				Bitmap bitmap = imageLoader.fetchBitmap(taskId, url, null,
						this);
				if (bitmap != null) {
					ivThumb.setImageBitmap(bitmap);
				}
			}
		}
	}

	@Override
	public final void onLoadFailed() {
		
	}
	

	/**
	 * 异步加载图片完成时调用
	 */
	@Override
	public final void onImageLoaded(Integer taskId, Bitmap bitmap) {
		// Task ids match the fetch calls in onCreate and bindImage: 0 avatar, 1 status thumbnail,
		// 2 retweet thumbnail.
		switch (taskId) {
		case 0:
			setBitmap(bitmap, avatarView);
			break;
		case 1:
			setBitmap(bitmap, thumbView);
			break;
		case 2:
			setBitmap(bitmap, retweetThumbView);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.weibo_reposts_count:// 转发
			Intent repostIntent = new Intent(this, WeiBoCommentActivity.class);
			repostIntent.putExtra("id", status.getId());
			repostIntent.putExtra("type", 1);
			WeiBoStatus retweetStatus = status.getRetweetedStatus();
			if (retweetStatus != null) {
				// When the shown status is itself a repost, the editor is prefilled with its
				// author and text, e.g. author "abc" and text "hi" give "//@abc:hi".
				String text = "//@" + status.getUser().getScreenName() + ":" + status.getText();
				repostIntent.putExtra("text", text);
				Log.d("WeiBoDetail", "//@" + status.getUser().getScreenName() + ":" + status.getText());
			}
			shareStatus(repostIntent);
			break;
		case R.id.weibo_comments_count:// 评论
			Intent commentsIntent = new Intent(this, WeiBoCommentsActivity.class);
			commentsIntent.putExtra("id", status.getId());
			commentsIntent.putExtra("type", 2);
			shareStatus(commentsIntent);
			break;
		case R.id.weibo_title_bar:// 查看用户名信息
			Intent userIntent = new Intent(this, WeiBoUserDetailActivity.class);
			userIntent.putExtra("user", status.getUser());
			startActivity(userIntent);
			break;
		case R.id.weibo_thumbnailpic:// 查看图片
		case R.id.weibo_retweeted_thumbnailpic:
			Intent imageIntent = new Intent(this, ImageViewerActivity.class);
			// Both thumbnail views share this case; the full-size URL comes from the tag set in
			// bindImage.
			imageIntent.putExtra("imageUrl", (String) v.getTag());
			startActivity(imageIntent);
			break;
		}
	}

	/**
	 * 初始化当前页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_detail);
		setHeadBackground(R.color.sns_main);
		setTitle(R.string.sns_text);
		status = (WeiBoStatus) getIntent().getSerializableExtra("status");
		if (status == null) {
			finish();
			return;
		}
		avatarView = (ImageView)findViewById(R.id.weibo_profile_icon);
		nameView = (TextView) findViewById(R.id.weibo_screenname);
		textView = (TextView) findViewById(R.id.weibo_text);
		thumbView = (ImageView) findViewById(R.id.weibo_thumbnailpic);
		retweetContainer = (LinearLayout) findViewById(R.id.weibo_retweeted_status);
		retweetTextView = (TextView) findViewById(R.id.weibo_retweeted_text);
		retweetThumbView = (ImageView) findViewById(R.id.weibo_retweeted_thumbnailpic);
		 repostButton = (Button) findViewById(R.id.weibo_reposts_count);
		commentButton = (Button) findViewById(R.id.weibo_comments_count);
		repostButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		timeView = (TextView) findViewById(R.id.weibo_createdat);
		sourceView = (TextView) findViewById(R.id.weibo_source);
		findViewById(R.id.weibo_title_bar).setOnClickListener(this);
		// 显示头像与昵称
		WeiBoUser user = status.getUser();
		nameView.setText(user.getScreenName());
			
		textView.setText(status.getText());

		imageLoader = new BitmapLoader();
		// Task id 0 marks the avatar for onImageLoaded.
		Bitmap bitmap = imageLoader.fetchBitmap(0, user.getProfileImageUrl(), null, this);
		setBitmap(bitmap, avatarView);

		// 图片
		bindImage(thumbView, status, 1);
		// 原始微博
		final WeiBoStatus retweetStatus = status.getRetweetedStatus();
		// The retweet block is only made visible when a retweeted status exists; the bindImage
		// call below does nothing for a null status.
		if (retweetStatus != null) {
			retweetContainer.setVisibility(View.VISIBLE);
			retweetTextView.setText("@"+retweetStatus.getUser().getName()+ ": "
					+ retweetStatus.getText());
		}
		// 原始微博的图片
		bindImage(retweetThumbView, retweetStatus, 2);

		// The counts follow the labels after spaces, e.g. 12 reposts show as the forward label,
		// the spacing, then "12".
		repostButton.setText(getString(R.string.forward)+"　　 "+String.valueOf(status.getRepostsCount()));
		commentButton.setText(getString(R.string.comment)+"　　"+String.valueOf(status.getCommentsCount()));
		timeView.setText(status.getCreatedAt().toLocaleString());
		sourceView.setText(status.getSource().getName());
	}
	
	
	
}
