/*
 * Dialog button handler that finishes the playback activity reached through the
 * PlaybackErrorListener that created it, whichever button was pressed.
 */
package com.jalnevo.player;

import android.content.DialogInterface;

final class ErrorDialogClickListener
    implements DialogInterface.OnClickListener
{
    final PlaybackErrorListener errorCallback;

    ErrorDialogClickListener(PlaybackErrorListener errorCallback)
    {
        super();
        this.errorCallback = errorCallback;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        errorCallback.videoPlayer.finish();
    }
}
