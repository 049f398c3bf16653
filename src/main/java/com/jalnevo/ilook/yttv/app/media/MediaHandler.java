/*
 * Handler holding the list activity, which handles no messages and only schedules auto-scroll.
 */
package com.jalnevo.ilook.yttv.app.media;

import android.os.Handler;

final class MediaHandler extends Handler {
    
    final MediaListActivity activity;
    
    MediaHandler(MediaListActivity mediaListActivity) {
        activity = mediaListActivity;
    }
}
