/*
 * Keeps the character counter and done button of ShareInterfaceActivity in step with the edited
 * text, writing straight to the activity's limitText and actionButton fields on each change.
 */
package com.jalnevo.ilook.yttv.app.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalnevo.ilook.yttv.R;

final class ShareTextWatcher implements TextWatcher {
	
	final ShareInterfaceActivity activity;	// 引用宿主Activity
	
	ShareTextWatcher(ShareInterfaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {}

	@Override
	public final void beforeTextChanged(CharSequence s, 
			int start, 
			int count,
			int after) {}

	@Override
	public final void onTextChanged(CharSequence s,
			int start,
			int before,
			int count) {
		int leftCharCount;
		int length = s.length();
		if (length <= 140) {
			leftCharCount = 140 - length;
			activity.limitText.setTextColor(activity.getResources().getColor(R.color.text_num_gray));

			if (!activity.actionButton.isEnabled()) {
				activity.actionButton.setEnabled(true);
			}
		} else {
			// Over the limit the counter shows the excess, not a negative count: 150 characters
			// shows 10 in red with the button disabled, while 130 shows 10 in gray.
			leftCharCount = length - 140;

			activity.limitText.setTextColor(0xFFFF0000);
			if (activity.actionButton.isEnabled()) {
				activity.actionButton.setEnabled(false);
			}
		}

		activity.limitText.setText(String.valueOf(leftCharCount));
	}
}
