/*
 * Handles clicks on the three share buttons. It picks the share target by view id, hooks a status
 * callback to it, then toggles it: authorization is cancelled if the target is available, and
 * binding starts if not. It records the button id in the activity so later results can find this
 * button, then relabels the clicked button.
 */
package com.jalnevo.ilook.yttv.root.setting;

import android.view.View;
import android.widget.Button;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.yttv.R;

final class ShareClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ShareClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			// Stored before the switch so that onActivityResult and the callback relabel this
			// button.
			activity.lastClickedId = v.getId();
			switch (v.getId()) {
			case R.id.set_share_sina_btn:
                activity.currentShareItem = activity.shareItems.get(0);
				break;

			case R.id.set_share_tencent_btn:
                activity.currentShareItem = activity.shareItems.get(1);
				break;

			case R.id.set_share_renren_btn:
                activity.currentShareItem = activity.shareItems.get(2);
				break;

			// An unknown id leaves currentShareItem as set by the previous click.
			default:
				break;
			}
            // A new callback is made on each click and bound to this listener so it can reach the
            // activity.
            activity.currentShareItem.setCallback(new ShareStatusCallback(this));

            if (activity.currentShareItem.isAvailable()) {
                activity.currentShareItem.cancelAuthorization(); // 取消授权
			} else {
                activity.currentShareItem.start(); // 绑定
			}
            // Reflects availability right after the call; if binding finishes later, the callback
            // or onActivityResult updates the label again.
            activity.updateShareButton((Button) v, activity.currentShareItem.isAvailable());
		} catch (Exception ex) {
			LogUtil.logError("SettingActivity", ex);

		}
	}
}
