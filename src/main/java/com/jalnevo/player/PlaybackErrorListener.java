/*
 * Reacts to renderer error codes: code 0 shows an error dialog whose button finishes the player,
 * and any other code finishes the player at once.
 */
package com.jalnevo.player;

import android.app.AlertDialog;

final class PlaybackErrorListener
    implements DemoRenderer.ErrorListener
{
	final VideoPlayer videoPlayer;

    PlaybackErrorListener(VideoPlayer videoPlayer)
    {
        super();
    	this.videoPlayer = videoPlayer;
    }

    public final void onError(int code)
    {
      System.out.println(code);
        // With setCancelable(false), the back key cannot close the dialog, so its button is the
        // only way out.
        if(code==0)
            (new AlertDialog.Builder(videoPlayer)).setTitle(android.R.string.VideoView_error_title).setMessage(android.R.string.VideoView_error_text_unknown).setPositiveButton(android.R.string.VideoView_error_button, new ErrorDialogClickListener(this)).setCancelable(false).show();
        else
        	videoPlayer.finish();
    }
}
