/*
 * Forwards Vitamio's ready-to-play callback to a platform prepared listener for VitamioEngine.
 */
package com.jalnevo.ilook.yttv.app.player.engine;

import io.vov.vitamio.MediaPlayer;

final class PreparedListenerAdapter implements MediaPlayer.OnPreparedListener {

    final VitamioEngine engine;

    private final android.media.MediaPlayer.OnPreparedListener listener;

    PreparedListenerAdapter(VitamioEngine engine,
            android.media.MediaPlayer.OnPreparedListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The player argument is null here, so the listener has to act through the engine instead.
        listener.onPrepared(null);
    }

}
