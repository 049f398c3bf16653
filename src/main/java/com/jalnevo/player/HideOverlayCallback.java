/*
 * When the renderer reports a frame ready, resizes the player's surface first and then hides its
 * loading view.
 */
package com.jalnevo.player;

import android.view.View;

final class HideOverlayCallback
    implements DemoRenderer.FrameListener
{
    final VideoPlayer videoPlayer;

    HideOverlayCallback(VideoPlayer videoPlayer)
    {
        super();
        this.videoPlayer = videoPlayer;
    }

    public final void onFrameReady()
    {
    	videoPlayer.updateSurfaceSize();
    	videoPlayer.loadingView.setVisibility(View.GONE);
    }
}
