package com.jalnevo.ilook.yttv.app.report;

import android.util.Log;

import com.jalnevo.ilook.utils.HttpRequest;
import com.jalnevo.ilook.utils.json.JsonArray;
import com.jalnevo.ilook.yttv.app.report.model.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the root report list from "list"; loadMore tells which list indicator to complete.
 */
final class RootListCallback implements HttpRequest.HttpRequestCallBack {

    private final boolean loadMore;
    final ReportRootActivity activity;

    RootListCallback(ReportRootActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public final void requestFail(HttpRequest request) {
        // A failed request still ends the list's indicator.
        activity.listView.resetState();
    }

    @Override
    public final void requestFinished(HttpRequest request) {
        try {
            JsonArray array = request.getJsonObject().getJsonArray("list");
            int len = array.length();
            List<Report> list = new ArrayList<Report>();
            for (int i = 0; i < len; i++) {
                list.add(new Report(array.getJsonObject(i)));
            }
            // A refresh clears existing items first, so the adapter then holds only this response.
            if (!loadMore) {
                activity.reportAdapter.clear();
            }
            if (list.size() > 0) {
                activity.reportAdapter.addAll(list);
            }
        } catch (Exception e) {
            Log.e("ReportRootActivity", e.getMessage());
        } finally {
            if (loadMore) {
                activity.listView.onLoadMoreComplete();
            } else {
                activity.listView.onRefreshComplete();
            }
        }
    }

    @Override
    public final void setProgress(Integer progress) {

    }

}
