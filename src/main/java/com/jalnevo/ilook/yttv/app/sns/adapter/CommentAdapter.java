/*
 * Builds comment rows for a list view from WeiBoComment items, showing the author name, time, text
 * and avatar. getView reuses row views through a holder kept under a keyed tag, and it marks each
 * row with its position as a plain tag. onImageLoaded uses that tag to find the row still showing
 * the position and sets its avatar once the bitmap arrives.
 */
package com.jalnevo.ilook.yttv.app.sns.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoComment;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoUser;
import com.jalnevo.ilook.yttv.base.ImageAdapter;

public final class CommentAdapter extends ImageAdapter<WeiBoComment> {

    public CommentAdapter(Context context, AbsListView listView) {
        super(context, listView);
    }

    @Override
    public void onImageLoaded(Integer id, Bitmap bitmap) {
        // If the row has scrolled away or been reused for another position, no view carries this
        // tag and the bitmap is not applied.
        View view = listView.findViewWithTag(id);
        if (view != null) {
            final ImageView avatar = (ImageView) view.findViewById(R.id.weibo_profile_icon);
            avatar.setImageBitmap(bitmap);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = inflateView(R.layout.weibo_comment_item);
            holder = new CommentViewHolder(
                    (ImageView) convertView.findViewById(R.id.weibo_profile_icon),
                    (TextView) convertView.findViewById(R.id.weibo_screenname),
                    (TextView) convertView.findViewById(R.id.weibo_createdat),
                    (TextView) convertView.findViewById(R.id.weibo_text));
            // The holder is stored under a resource-id key so it does not clash with the position
            // tag set below on the same view.
            convertView.setTag(R.layout.weibo_comment_item, holder);
        } else {
            holder = (CommentViewHolder) convertView
                    .getTag(R.layout.weibo_comment_item);
        }

        final WeiBoComment comment = getItem(position);
        final WeiBoUser user = comment.getUser();

        // 更新界面
        holder.screenName.setText(user.getName());
        holder.createdAt.setText(comment.getCreatedAt().toLocaleString());
        holder.text.setText(comment.getText());

        // get avatar image
        final Bitmap avatar = load(position, user.getProfileImageUrl());
        // Until the avatar is available the default portrait is shown, which also clears an old
        // avatar left in a recycled row.
        if (avatar != null) {
            holder.avatar.setImageBitmap(avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.portrait);
        }

        // Lets onImageLoaded find this row by its position
        convertView.setTag(Integer.valueOf(position));

        return convertView;
    }

    private static final class CommentViewHolder {

        ImageView avatar;

        TextView screenName;

        TextView createdAt;

        TextView text;

        public CommentViewHolder(ImageView avatar, TextView screenName,
                TextView createdAt, TextView text) {
            super();
            this.avatar = avatar;
            this.screenName = screenName;
            // Bolding is applied once, when the holder is built, so recycled rows keep it.
            this.screenName.getPaint().setFakeBoldText(true);
            this.createdAt = createdAt;
            this.text = text;
        }

    }

}
