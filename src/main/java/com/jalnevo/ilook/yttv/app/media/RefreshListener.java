package com.jalnevo.ilook.yttv.app.media;

import com.jalnevo.ilook.widget.MyListView;

final class RefreshListener implements MyListView.OnRefreshListener {
    
    final MediaListActivity activity;

    RefreshListener(MediaListActivity mediaListActivity) {
        activity = mediaListActivity;
    }

    @Override
    public final void onRefresh() {
        // Refresh fetches both APIs again; null or non-URL values are skipped by fetchUrl.
        activity.setGalleryApi(activity.galleryApi);
        activity.setContentApi(activity.contentApi);
    }
}
