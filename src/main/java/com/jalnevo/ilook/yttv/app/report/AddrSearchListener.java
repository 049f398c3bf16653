/*
 * Receives map search results for the report send screen and acts only on reverse address lookups;
 * every other search callback is left empty. A successful lookup passes the address string to the
 * activity through showAddress, while a failed one is reported to the user as a toast carrying the
 * numeric error code.
 */
package com.jalnevo.ilook.yttv.app.report;

import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

final class AddrSearchListener implements MKSearchListener {

    final ReportSendActivity activity;

    AddrSearchListener(ReportSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetPoiResult(MKPoiResult result, int type, int error) {

    }

    @Override
    public final void onGetTransitRouteResult(MKTransitRouteResult result, int error) {

    }

    @Override
    public final void onGetSuggestionResult(MKSuggestionResult result, int error) {

    }

    @Override
    public final void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {

    }

    @Override
    public final void onGetAddrResult(MKAddrInfo res, int error) {
        // Any nonzero error code ends handling here with a long toast showing that code, so res is
        // never read on failure; a successful result of any type other than 1 is dropped without
        // feedback.
        if (error != 0) {
          String str = String.format("错误号：%d", error);
          Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
          return;
        }

        // type 1 carries a resolved address
        if (res.type == 1) {
            activity.showAddress(res.strAddr);
        }
    }

    @Override
    public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {

    }

    @Override
    public final void onGetBusDetailResult(MKBusLineResult result, int error) {
    }

    @Override
    public final void onGetPoiDetailSearchResult(int type, int error) {
    }
}
