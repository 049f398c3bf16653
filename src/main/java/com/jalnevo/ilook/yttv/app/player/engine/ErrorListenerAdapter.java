/*
 * Forwards Vitamio error callbacks to a platform error listener for VitamioEngine.
 */
package com.jalnevo.ilook.yttv.app.player.engine;

import io.vov.vitamio.MediaPlayer;

final class ErrorListenerAdapter implements MediaPlayer.OnErrorListener {

    final VitamioEngine engine;

    private final android.media.MediaPlayer.OnErrorListener listener;

    ErrorListenerAdapter(VitamioEngine engine,
            android.media.MediaPlayer.OnErrorListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The what and extra codes pass through as they are. The player argument is null, and the
        // listener's result goes back to Vitamio unchanged.
        return listener.onError(null, what, extra);
    }

}
