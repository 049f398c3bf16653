/*
 * Defines the playback operations shared by the two engines, so the same calling code can drive
 * either the platform MediaPlayer (AndroidEngine) or Vitamio's player (VitamioEngine). Every
 * listener is typed with the platform android.media.MediaPlayer interfaces, so callers write one
 * set of callbacks whichever engine runs. Positions and durations are ints in milliseconds.
 */
package com.jalnevo.ilook.yttv.app.player.engine;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public interface PlayerEngine {

    /**
     * Starts asynchronous preparation, and its completion is reported to the prepared listener.
     * The data source must be set first.
     */
    public void prepare();

    public void seekTo(int position);

    public void setDataSource(Context context, Uri uri) throws IOException;

    public void setOnBufferingUpdateListener(
            android.media.MediaPlayer.OnBufferingUpdateListener listener);

    public void setOnCompletionListener(
            android.media.MediaPlayer.OnCompletionListener listener);

    public void setOnErrorListener(
            android.media.MediaPlayer.OnErrorListener listener);

    public void setOnPreparedListener(
            android.media.MediaPlayer.OnPreparedListener listener);

    public void setOnVideoSizeChangedListener(
            android.media.MediaPlayer.OnVideoSizeChangedListener listener);

    public void setDisplay(SurfaceHolder sh);

    public void start();

    public void pause();

    public void keepScreenOn();

    public int getVideoWidth();

    public int getVideoHeight();

    public boolean isPlaying();

    public int getCurrentPosition();

    public int getDuration();

    public void release();

    public void reset();

    /**
     * Selects the audio output stream. VitamioEngine leaves this empty.
     */
    public void setStreamType();
}
