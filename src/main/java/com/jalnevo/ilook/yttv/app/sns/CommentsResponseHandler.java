package com.jalnevo.ilook.yttv.app.sns;

import com.jalnevo.ilook.utils.LogUtil;
import com.jalnevo.ilook.yttv.app.sns.adapter.CommentAdapter;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoComment;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoCommentList;
import com.jalnevo.ilook.yttv.app.sns.model.WeiBoStatus;
import com.jalnevo.ilook.yttv.app.sns.json.JsonReader;
import com.jalnevo.ilook.yttv.app.sns.sina.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles callback for fetching comment list request.
 * 
 */
final class CommentsResponseHandler implements RequestCallback.ResultListener {

    final WeiBoCommentsActivity activity;

    /**
     * If <code>true</code> (a next page), the items are added in bulk at the end; otherwise each
     * item is added to the front.
     */
    private final boolean loadMore;

    CommentsResponseHandler(final WeiBoCommentsActivity activity,
            final boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(final String json) {
        try {
            final JsonReader reader = new JsonReader(json);
            // Starts as an empty list, so any type other than 1 or 2 behaves like an empty
            // response.
            List list = new ArrayList<WeiBoComment>();

            switch (activity.type) {
                case 1:
                    // Type 1 parses statuses, yet the loop below casts each element to
                    // WeiBoComment.
                    list = WeiBoStatus.parse(reader).getItems();
                    break;
                case 2:
                    list = WeiBoCommentList.parse(reader).getItems();
                    break;
                default:
                    break;
            }

            // The first reply sets up the adapter; later ones add to it.
            if (activity.initialLoad) {
                activity.initialLoad = false;
                activity.showProgressBar(false);

                // Fewer than 10 items is taken to mean there are no more pages to load.
                if (list.size() < 10) {
                    activity.listView.setLoadMoreEnabled(false);
                }

                activity.adapter = new CommentAdapter(activity, activity.listView);
                activity.listView.setAdapter(activity.adapter);

                activity.listView.onRefreshComplete();
            }
            
            if (!loadMore) {
                // Walking backwards while adding to the front keeps the response order at the top
                // of the list.
                for (int i = list.size() - 1; i >= 0; i--) {
                	final WeiBoComment wb = (WeiBoComment) list.get(i);
                	activity.adapter.addItemToFront(wb);
                }

                activity.listView.onRefreshComplete();
            } else {
               activity.adapter.addAll(list);
               activity.listView.onLoadMoreComplete();
            }
        } catch (Exception e) {
            // Any parse or cast failure is logged, and the list view is told the refresh or load
            // has finished.
            LogUtil.logError(WeiBoCommentsActivity.tag, e);
            activity.listView.onRefreshComplete();
            activity.listView.onLoadMoreComplete();
        }
    }

    @Override
    public void onFailure() {
       
    }

}
