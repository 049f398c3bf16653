/*
 * Advances the gallery one item and reposts itself every 3 seconds while autoScrolling is set, and
 * onPause clears the flag and removes the pending run.
 */
package com.jalnevo.ilook.yttv.app.media;

final class AutoScrollTask implements Runnable {

    final MediaListActivity activity;

    AutoScrollTask(MediaListActivity mediaListActivity) {
        activity = mediaListActivity;
    }

    @Override
    public final void run() {
        if (activity.autoScrolling) {
            activity.handler.postDelayed(this, 3000L);
            if (activity.galleryList != null && activity.galleryList.size() > 0) {
            	activity.gallery.setSelection(
            			activity.gallery.getSelectedItemPosition() + 1, true);
            }
        }
    }
}
