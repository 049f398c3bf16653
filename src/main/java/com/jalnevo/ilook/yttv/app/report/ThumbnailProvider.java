/*
 * Supplies the upload list with a square thumbnail for one report, built from the report's local
 * path at the size given by the report_thumbnail_size dimension.
 */
package com.jalnevo.ilook.yttv.app.report;

import android.graphics.Bitmap;

import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.report.model.Report;
import com.jalnevo.ilook.yttv.app.report.service.BitmapManager;
import com.jalnevo.ilook.yttv.base.BitmapLoader;

final class ThumbnailProvider implements BitmapLoader.BitmapProvider {

    final ReportUploadActivity.UploadAdapter adapter;
    private final Report item;

    ThumbnailProvider(ReportUploadActivity.UploadAdapter adapter, Report item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final Bitmap provideBitmap() {
        // The pixel size is read from resources on each call, and the application context is
        // passed to the bitmap helper rather than the activity.
        int thumbnailSize = adapter.getHostActivity().getResources().getDimensionPixelSize(R.dimen.report_thumbnail_size);
        Bitmap bitmap = BitmapManager.getThumbnailsFromString(item.getPath(), adapter.getHostActivity().getApplicationContext(),
                thumbnailSize, thumbnailSize);
        return bitmap;
    }

}
