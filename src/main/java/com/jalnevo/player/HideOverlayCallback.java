package com.jalnevo.player;

/**
 * Runs once the renderer reports a frame ready.
 */
final class HideOverlayCallback
    implements DemoRenderer.FrameListener
{
    final VideoPlayer videoPlayer;

    HideOverlayCallback(VideoPlayer videoplayer)
    {
        super();
        videoPlayer = videoplayer;
    }

    public final void onFrameReady()
    {
    	// Resizes the surface before hiding the loading view.
    	videoPlayer.updateSurfaceSize();
    	// 8 is View.GONE.
    	videoPlayer.loadingView.setVisibility(8);
    }
}
