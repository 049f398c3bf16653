/*
 * Turns a report list response into map markers. Each report with a nonzero latitude is stored in
 * the activity's reports list and gets one overlay item, and the overlay is then attached to the
 * map view and redrawn; failures and progress are ignored.
 */
package com.jalnevo.ilook.yttv.app.report;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.yttv.R;
import com.jalnevo.ilook.yttv.app.report.model.Report;

import java.util.ArrayList;

final class MapLoadCallback implements HttpRequest.HttpRequestCallBack {

    private ReportMapActivity.PoiOverlay overlay;
    final ReportMapActivity activity;

    MapLoadCallback(ReportMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void requestFail(HttpRequest request) {
    }

    @Override
    public final void requestFinished(HttpRequest request) {
        JsonArray array = request.getJsonObject().getJsonArray("list");
        int len = array.length();

        // The activity's list is replaced on every response, so an empty response leaves it empty
        // and adds no overlay.
        activity.reports = new ArrayList<Report>();
        Report item;
        if (len > 0) {
            overlay = activity.new PoiOverlay(activity.getResources().getDrawable(R.drawable.icon_gcoding), activity.mapView);
            for (int i = 0; i < len; i++) {
                item = new Report(array.getJsonObject(i));
                if (item.getLat() != 0) {
                    // Reports and overlay items are added in the same step, so index i in reports
                    // matches the i-th overlay item.
                    activity.reports.add(item);
                    // Degrees are scaled by 1,000,000 and truncated to int, e.g. latitude 39.915
                    // becomes 39915000.
                    GeoPoint point = new GeoPoint((int) (1000000 * item.getLat()),
                            (int) (1000000 * item.getLng()));
                    overlay.addItem(new OverlayItem(point, "", ""));
                }
            }
            activity.mapView.getOverlays().add(overlay);
            activity.mapView.postInvalidate();
        }
    }

    @Override
    public final void setProgress(Integer progress) {

    }

}
