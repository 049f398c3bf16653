/*
 * Builds status rows for a list view from WeiBoStatus items: the author, time, text and source, an
 * optional reposted status, an avatar and up to two thumbnails. getView recycles rows through a
 * holder under a keyed tag and tags each row with its position, which onImageLoaded uses to place
 * an avatar that arrives later. Each thumbnail carries its full-size picture URL as its tag. The
 * adapter itself is the thumbnails' click listener and opens that URL in the image viewer.
 */
package com.jalnevo.ilook.yttv.app.sns.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevo.ilook.widget.BImageView;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoStatus;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoUser;
import com.jalnevo.ilook.yttv.base.ImageAdapter;
import com.jalnevo.ilook.yttv.base.ImageViewerActivity;

/**
 * A adapter class to show weibo status items.
 * 
 */
public final class WeiBoAdapter extends ImageAdapter<WeiBoStatus> implements
		View.OnClickListener {

	public WeiBoAdapter(Context context, AbsListView listView) {
		super(context, listView);
	}

	/**
	 * Binds the thumbnail view with image.
	 * 
	 * @param thumbnailView
	 *            The view to bind, may be <code>null</code>.
	 * @param weiboStatus
	 *            The weibo status, may be <code>null</code>.
	 */
	private void bindThumbnail(final BImageView thumbnailView,
			final WeiBoStatus weiboStatus) {
		// A status with no repost passes null here for the reposted thumbnail, which is then left
		// untouched.
		if (weiboStatus == null)
			return;

		if (thumbnailView == null)
			return;

		final String imageUrl = weiboStatus.getThumbnailPic();
		// An empty or null thumbnail URL hides the view, so a recycled row does not show the
		// previous status's picture.
		if (TextUtils.isEmpty(imageUrl)) {
			thumbnailView.setVisibility(View.GONE);
		} else {
			thumbnailView.setVisibility(View.VISIBLE);

			// Show a placeholder, then load the picture
			thumbnailView.setImageResource(R.drawable.preview_pic_loading);
			thumbnailView.setOnClickListener(this);
			// onClick later reads the full-size URL from this tag. The thumbnail view holds it,
			// not the row, and a String tag never matches the Integer position lookup.
			thumbnailView.setTag(weiboStatus.getOriginalPic());
			thumbnailView.loadImage(imageUrl);
		}
	}

	@Override
	public void onImageLoaded(final Integer id, final Bitmap bitmap) {
		// Only a row still tagged with this position is found; rows that have scrolled away or
		// been rebound elsewhere are skipped, and the bitmap is dropped.
		final View view = listView.findViewWithTag(id);
		if (view != null) {
			final ImageView avatar = (ImageView) view
					.findViewById(R.id.weibo_profile_icon);
			avatar.setImageBitmap(bitmap);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeiBoViewHolder holder;
		if (convertView == null) {
			convertView = inflateView(R.layout.weibo_list_item);
			holder = new WeiBoViewHolder(
					(ImageView) convertView.findViewById(R.id.weibo_profile_icon),
					(TextView) convertView.findViewById(R.id.weibo_screenname),
					(TextView) convertView.findViewById(R.id.weibo_createdat),
					(TextView) convertView.findViewById(R.id.weibo_text),
					(BImageView) convertView.findViewById(R.id.weibo_thumbnailpic),
					(TextView) convertView.findViewById(R.id.weibo_source),
					(LinearLayout) convertView.findViewById(R.id.weibo_retweeted_status),
					(TextView) convertView.findViewById(R.id.weibo_retweeted_text),
					(BImageView) convertView.findViewById(R.id.weibo_retweeted_thumbnailpic));
			// The holder is keyed so it sits apart from the plain position tag set further down.
			convertView.setTag(R.layout.weibo_list_item, holder);
		} else {
			holder = (WeiBoViewHolder) convertView.getTag(R.layout.weibo_list_item);
		}

		final WeiBoStatus status = getItem(position);
		final WeiBoUser user = status.getUser();
		final WeiBoStatus retweetedStatus = status.getRetweetedStatus();

		// 更新界面
		holder.screenName.setText(user.getName());
		holder.createdAt.setText(status.getCreatedAt().toLocaleString());
		holder.text.setText(status.getText());
		holder.source.setText(status.getSource().getName());
		if (retweetedStatus != null) {
			holder.retweetedLayout.setVisibility(View.VISIBLE);
			final WeiBoUser retweetedUser = retweetedStatus.getUser();
			// For a repost with no user the line reads "@: " followed by the repost text, for
			// example "@: hello".
			String retweetedScreenName = retweetedUser != null ? retweetedUser.getScreenName() : "";
			holder.retweetedText.setText("@" + retweetedScreenName + ": " + retweetedStatus.getText());
		} else {
			// The layout is hidden for plain statuses, so a recycled row loses an earlier repost.
			holder.retweetedLayout.setVisibility(View.GONE);
		}

		// Lets onImageLoaded find this row by its position
		convertView.setTag(Integer.valueOf(position));

		// get avatar image
		final Bitmap avatar = load(position, user.getProfileImageUrl());
		// The default portrait covers the wait and replaces any avatar left from a recycled row.
		if (avatar != null) {
			holder.avatar.setImageBitmap(avatar);
		} else {
			holder.avatar.setImageResource(R.drawable.portrait);
		}

		bindThumbnail(holder.thumbnail, status);
		bindThumbnail(holder.retweetedThumbnail, retweetedStatus);

		return convertView;
	}

	@Override
	public void onClick(View view) {
		final Context context = getContext();
		
		final Intent intent = new Intent(context, ImageViewerActivity.class);
		// Only thumbnails get this listener, in bindThumbnail, and their tag is the original
		// picture URL.
		intent.putExtra("imageUrl", (String) view.getTag());
		
		context.startActivity(intent);
	}

	private static final class WeiBoViewHolder {

		ImageView avatar;

		TextView screenName;

		TextView createdAt;

		TextView text;

		BImageView thumbnail;

		TextView source;

		LinearLayout retweetedLayout;

		TextView retweetedText;

		BImageView retweetedThumbnail;

		public WeiBoViewHolder(ImageView avatar, TextView screenName,
				TextView createdAt, TextView text, BImageView thumbnail,
				TextView source, LinearLayout retweetedLayout,
				TextView retweetedText, BImageView retweetedThumbnail) {
			super();
			this.avatar = avatar;
			this.screenName = screenName;
			// Bold is set once per holder, so recycled rows keep it.
			this.screenName.getPaint().setFakeBoldText(true);
			this.createdAt = createdAt;
			this.text = text;
			this.thumbnail = thumbnail;
			this.source = source;
			this.retweetedLayout = retweetedLayout;
			this.retweetedText = retweetedText;
			this.retweetedThumbnail = retweetedThumbnail;
		}

	}

}
