/*
 * Parses a user-detail reply and, if the user is already followed, disables the follow button and
 * relabels it as already following.
 */
package com.jalnevo.ilook.yttv.app.sns;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoUser;
import com.jalnevo.ilook.yttv.app.sns.json.JsonReader;
import com.jalnevo.ilook.yttv.app.sns.sina.RequestCallback;

/**
 * Handles callback for loading user detail request.
 * 
 */
final class UserDetailResponseHandler implements RequestCallback.ResultListener {

    final WeiBoUserDetailActivity activity;

    UserDetailResponseHandler(final WeiBoUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String json) {
        try {
            final JsonReader reader = new JsonReader(json);
            final WeiBoUser detail= new WeiBoUser(reader);
            final boolean following = detail.isFollowing();
            
            // A user not yet followed leaves the button as it is; this handler never re-enables
            // it.
            if (following) {
            	activity.followButton.setEnabled(false);
            	activity.followButton.setText(R.string.already_attention);
            }
        } catch (Exception e) {
           // Parse failures are logged under the detail activity's name and leave the button
           // untouched.
           LogUtil.logError("WeiBoUserDetailActivity", e);
        }
    }

    @Override
    public void onFailure() {
    
    }

}
