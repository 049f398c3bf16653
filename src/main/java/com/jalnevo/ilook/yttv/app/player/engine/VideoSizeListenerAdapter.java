/*
 * Forwards Vitamio video size changes to a platform size listener for VitamioEngine.
 */
package com.jalnevo.ilook.yttv.app.player.engine;

import io.vov.vitamio.MediaPlayer;

final class VideoSizeListenerAdapter implements MediaPlayer.OnVideoSizeChangedListener {

    final VitamioEngine engine;

    private final android.media.MediaPlayer.OnVideoSizeChangedListener listener;

    VideoSizeListenerAdapter(VitamioEngine engine,
            android.media.MediaPlayer.OnVideoSizeChangedListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Width and height pass through unchanged while the player argument is null. The size can
        // be read again later through getVideoWidth and getVideoHeight.
        listener.onVideoSizeChanged(null, width, height);
    }

}
