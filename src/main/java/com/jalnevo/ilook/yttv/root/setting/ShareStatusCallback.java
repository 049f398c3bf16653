/*
 * When a share target reports completion, sets the most recently clicked share button, found
 * through the listener's activity, to its cancel label, which is the label for a bound target.
 */
package com.jalnevo.ilook.yttv.root.setting;

import android.widget.Button;

import com.jalnevo.ilook.yttv.app.share.handler.ShareCallback;

final class ShareStatusCallback implements ShareCallback {

	final ShareClickListener clickListener;

	ShareStatusCallback(ShareClickListener clickListener) {
        this.clickListener = clickListener;
	}

    @Override
    public final void onComplete() {
        clickListener.activity.updateShareButton((Button) clickListener.activity.findViewById(clickListener.activity.lastClickedId), true);
    }
}
