package com.jalnevo.ilook.yttv.app.sns;

import android.widget.Toast;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.sns.sina.RequestCallback;

/**
 * Handles callback for send comment request.
 * 
 */
final class CommentSendCallback implements RequestCallback.ResultListener {

    final WeiBoCommentActivity activity;

    CommentSendCallback(final WeiBoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String response) {
        // The message is the action text followed by the success string; a null actionText shows
        // as "null".
        Toast.makeText(activity,
                activity.actionText + activity.getString(R.string.success),
                Toast.LENGTH_SHORT)
                .show();

        // Result code 200 tells the calling activity that the send succeeded.
        activity.setResult(200);
        activity.finish();
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity,
                activity.actionText + activity.getString(R.string.failure),
                Toast.LENGTH_SHORT)
                .show();
    }

}
