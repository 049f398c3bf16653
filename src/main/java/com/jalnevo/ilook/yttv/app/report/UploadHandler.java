/*
 * Applies report service updates to the upload screen's list on the handler's thread.
 */
package com.jalnevo.ilook.yttv.app.report;

import android.os.Handler;
import android.os.Message;

final class UploadHandler extends Handler {

    final ReportUploadActivity activity;

    UploadHandler(ReportUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
        case ReportUploadActivity.WHAT_SHOW_UPLOADS:
            ReportUploadActivity.UploadResult result = (ReportUploadActivity.UploadResult) msg.obj;
            // The tab is read when the message is handled, not when it was sent, so a tab switch
            // in between still shows the matching list from this result.
            switch (activity.currentTab) {
            case ReportUploadActivity.TAB_UPLOAD:
                activity.adapter.setItems(result.uploadingList);
                activity.adapter.notifyDataSetChanged();
                break;
            case ReportUploadActivity.TAB_COMPLETE:
                activity.adapter.setItems(result.completedList);
                activity.adapter.notifyDataSetChanged();
                break;
            default:
                activity.adapter.notifyDataSetChanged();
                return;
            }
            break;
        // Other messages, including the load failure code, only redraw the current items.
        default:
            activity.adapter.notifyDataSetChanged();
        }
    }

}
