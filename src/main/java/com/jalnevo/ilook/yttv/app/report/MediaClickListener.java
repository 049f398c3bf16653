/*
 * Opens a report's media when its view is clicked, trying in order an external image viewer, the
 * in-app player and the in-app image viewer. Each successful start returns at once; a failed start
 * falls through to the next choice, and if none applies the click does nothing.
 */
package com.jalnevo.ilook.yttv.app.report;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jalnevo.ilook.yttv.app.player.PlayerActivity;
import com.jalnevo.ilook.yttv.base.ImageViewerActivity;

final class MediaClickListener implements View.OnClickListener {

    final ReportDetailActivity activity;

    MediaClickListener(ReportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Media type 11 opens activity.imageUrl in any app that views images; an exception from
        // startActivity is swallowed so the later branches still run.
        if (activity.report.getMediaType() == 11) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse(activity.imageUrl), "image/*");
                activity.startActivity(intent);
                return;
            } catch (Exception e) {

            }
        }
        if (activity.report.getMediaType() == 12
                || !TextUtils.isEmpty(activity.report.getVideo()) && !activity.report.getVideo().equals("null")) {
            try {
                // The video URL is preferred, and the report path is used when the video field is
                // empty.
                activity.startActivity(new Intent(activity, PlayerActivity.class)
                        .setDataAndType(Uri.parse(TextUtils.isEmpty(activity.report.getVideo()) ? activity.report.getPath() : activity.report.getVideo()),
                                "video/mp4")
                        );
                return;
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(activity.report.getPic())) {
            activity.startActivity(new Intent(activity, ImageViewerActivity.class).putExtra("imageUrl", activity.report.getPic()));
        }
    }

}
