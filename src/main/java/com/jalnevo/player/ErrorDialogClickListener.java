package com.jalnevo.player;

import android.content.DialogInterface;

/**
 * Positive button of the playback error dialog; closes the video player activity.
 */
final class ErrorDialogClickListener
    implements DialogInterface.OnClickListener
{
    final PlaybackErrorListener errorCallback;

    ErrorDialogClickListener(PlaybackErrorListener playbackerrorlistener)
    {
        super();
        errorCallback = playbackerrorlistener;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Reaches the activity through the error listener that created this listener.
        errorCallback.videoPlayer.finish();
    }
}
