/*
 * Forwards Vitamio's end-of-playback callback to a platform completion listener for VitamioEngine.
 */
package com.jalnevo.ilook.yttv.app.player.engine;

import io.vov.vitamio.MediaPlayer;

final class CompletionListenerAdapter implements MediaPlayer.OnCompletionListener {

    final VitamioEngine engine;

    private final android.media.MediaPlayer.OnCompletionListener listener;

    CompletionListenerAdapter(VitamioEngine engine,
            android.media.MediaPlayer.OnCompletionListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Passes null as the player, so the wrapped listener must not touch its argument.
        listener.onCompletion(null);
    }

}
