/*
 * Rechecks the whole text's length on every change, so pastes and deletions count the same as
 * typing. Up to 140 characters the counter is gray and sending is allowed. Beyond 140 the counter
 * turns red and sending is blocked.
 */
package com.jalnevo.ilook.yttv.app.sns;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.jalnevo.ilook.yttv.R;

/**
 * Shows how many of the 140 characters remain and disables sending beyond
 * that.
 * 
 */
final class CommentTextWatcher implements TextWatcher {

    final WeiBoCommentActivity activity;

    CommentTextWatcher(final WeiBoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        int wordCount = s.length();

        if (wordCount <= 140) {
            wordCount = 140 - wordCount;
            activity.textLimitView.setTextColor(activity.getResources().getColor(R.color.text_num_gray));
            // The enabled state is only set when it differs, so repeated keystrokes on the same
            // side of the limit leave the button alone.
            if (!activity.sendButton.isEnabled()) {
                activity.sendButton.setEnabled(true);
            }
        } else {
            // For 150 characters the counter reads 10, the number over the limit, rather than a
            // negative value.
            wordCount = wordCount - 140;
            activity.textLimitView.setTextColor(Color.RED);
            if (activity.sendButton.isEnabled()) {
                activity.sendButton.setEnabled(false);
            }
        }

        activity.textLimitView.setText(String.valueOf(wordCount));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
