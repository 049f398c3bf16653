/*
 * When the list reaches its end, requests the next page of the content API with offset set to the
 * rows already in the list adapter, for example 20 rows gives offset=20, and type 5 makes the
 * reply append.
 */
package com.jalnevo.ilook.yttv.app.media;

import com.jalnevo.ilook.utils.Utils;
import com.jalnevo.ilook.widget.MyListView;

import java.util.HashMap;
import java.util.Map;

final class LoadMoreListener implements MyListView.OnLoadMoreListener {

    final MediaListActivity activity;
    
    LoadMoreListener(MediaListActivity mediaListActivity) {
        activity = mediaListActivity;
    }
    
    @Override
    public final void onLoadMore() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", String.valueOf(activity.listAdapter.getCount()));
        String url = Utils.getUrl(activity.contentApi, params);
        activity.fetchUrl(url, 5);
    }
}
