/*
 * Lets a platform buffering listener receive Vitamio buffering updates for VitamioEngine.
 */
package com.jalnevo.ilook.yttv.app.player.engine;

import io.vov.vitamio.MediaPlayer;

final class BufferingListenerAdapter implements MediaPlayer.OnBufferingUpdateListener {

    final VitamioEngine engine;

    private final android.media.MediaPlayer.OnBufferingUpdateListener listener;

    BufferingListenerAdapter(VitamioEngine engine,
            android.media.MediaPlayer.OnBufferingUpdateListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percentage passes through unchanged. The player argument is null, so the listener
        // must not use it.
        listener.onBufferingUpdate(null, percent);
    }

}
