/*
 * Fills the report root activity's category menu from a response list of name and value pairs.
 * Categories are appended to menuItems without clearing it, so each response adds to what is
 * already there; failures are ignored.
 */
package com.jalnevo.ilook.yttv.app.report;

import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class OptionsCallback implements HttpRequest.HttpRequestCallBack {

    final ReportRootActivity activity;

    OptionsCallback(ReportRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void requestFail(HttpRequest request) {
    }

    @Override
    public final void requestFinished(HttpRequest request) {
        JsonArray array = request.getJsonObject().getJsonArray("list");
        int len = array.length();
        JsonObject object;
        List<ReportRootActivity.Category> list = new ArrayList<ReportRootActivity.Category>();
        for (int i = 0; i < len; i++) {
            object = array.getJsonObject(i);
            list.add(activity.new Category(object.getString("name"), object.getString("value")));
        }
        activity.menuItems.addAll(list);
        // The adapter may not exist yet, so it is only told to redraw when it has been created.
        if (activity.menuAdapter != null) {
            activity.menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setProgress(Integer progress) {

    }

}
