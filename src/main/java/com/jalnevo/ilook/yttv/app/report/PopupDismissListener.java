/*
 * Switches the title arrow back to its up image whenever the watched popup window is dismissed, so
 * the arrow follows the popup's state.
 */
package com.jalnevo.ilook.yttv.app.report;

import android.widget.PopupWindow;

import com.jalnevo.ilook.yttv.R;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final ReportRootActivity activity;

    PopupDismissListener(ReportRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.titleArrow.setImageResource(R.drawable.grouplist_title_arrow_up);
    }

}
