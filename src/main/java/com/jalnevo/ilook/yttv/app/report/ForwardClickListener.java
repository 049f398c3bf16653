package com.jalnevo.ilook.yttv.app.report;

import android.view.View;

/**
 * Sends the add-button click on to the activity's upload popup.
 */
final class ForwardClickListener implements View.OnClickListener {

    final ReportUploadActivity activity;

    ForwardClickListener(ReportUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // uploadPopup is set in onCreate, before any click can arrive.
        activity.uploadPopup.onClick(view);
    }

}
