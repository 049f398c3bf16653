/*
 * Builds the report type choices for the send screen from a response list and hands them to
 * showReportTypes in one call. Each entry's id, name and value fields become a ReportType's label,
 * text and typeCode; an empty list is still passed on, and failed requests are ignored.
 */
package com.jalnevo.ilook.yttv.app.report;

import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SendItemsCallback implements HttpRequest.HttpRequestCallBack {

    final ReportSendActivity activity;

    SendItemsCallback(ReportSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void requestFail(HttpRequest request) {}

    @Override
    public final void requestFinished(HttpRequest request) {
        JsonArray array = request.getJsonObject().getJsonArray("list");
        int len = array.length();

        JsonObject object;
        List<ReportSendActivity.ReportType> types = new ArrayList<ReportSendActivity.ReportType>();

        for (int i = 0; i < len; i++) {
            // ReportType is an inner class of the activity, so each instance is created through
            // the activity reference.
            ReportSendActivity.ReportType type = activity.new ReportType();
            object = array.getJsonObject(i);
            type.label = object.getString("id");
            type.text = object.getString("name");
            type.typeCode = object.getString("value");
            types.add(type);
        }
        activity.showReportTypes(types);
    }

    @Override
    public final void setProgress(Integer progress) {

    }

}
