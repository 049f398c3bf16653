/*
 * Whenever the popup window is dismissed, by any means, resets the root activity's title arrow to
 * the upward image.
 */
package com.jalnevo.ilook.yttv.app.sns;

import android.widget.PopupWindow;

import com.jalnevo.ilook.yttv.R;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final SnsRootActivity activity;

    PopupDismissListener(final SnsRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.arrowView.setImageResource(R.drawable.grouplist_title_arrow_up);
    }

}
