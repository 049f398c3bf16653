/*
 * Reports the result of a follow request with a long toast. On success the follow button is also
 * disabled and removed from the layout, so it cannot be pressed again; on failure the button is
 * left as it was.
 */
package com.jalnevo.ilook.yttv.app.sns;

import android.view.View;
import android.widget.Toast;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.sns.sina.RequestCallback;

final class FollowResponseHandler implements RequestCallback.ResultListener {

    final WeiBoUserDetailActivity activity;

    FollowResponseHandler(final WeiBoUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        Toast.makeText(activity,
                R.string.already_add_attention,
                Toast.LENGTH_LONG).show();
        activity.followButton.setEnabled(false);
        activity.followButton.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity,
                R.string.add_attention_to_failed,
                Toast.LENGTH_LONG).show();
    }

}
