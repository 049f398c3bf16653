/*
 * Implements PlayerEngine over Vitamio's MediaPlayer by forwarding each call to the one instance
 * given at construction. PlayerEngine takes platform listener types, so each listener setter wraps
 * its listener in an adapter that turns Vitamio callbacks into platform ones, with null where the
 * platform player would be. The call order is the same as for the platform engine: data source,
 * prepare, then start after the prepared callback.
 */
package com.jalnevo.ilook.yttv.app.player.engine;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import io.vov.vitamio.MediaPlayer;

public final class VitamioEngine implements PlayerEngine {

    private MediaPlayer player;

    public VitamioEngine(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void prepare() {
        player.prepareAsync();
    }

    @Override
    public void seekTo(int position) {
        player.seekTo(position);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        // Unlike AndroidEngine, this declares no IOException.
        player.setDataSource(context, uri);
    }

    @Override
    public void setOnBufferingUpdateListener(
            android.media.MediaPlayer.OnBufferingUpdateListener listener) {
        // Every call builds a new adapter that holds this engine and the given listener.
        player.setOnBufferingUpdateListener(new BufferingListenerAdapter(this,
                listener));
    }

    @Override
    public void setOnCompletionListener(
            android.media.MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(new CompletionListenerAdapter(this,
                listener));
    }

    @Override
    public void setOnErrorListener(
            android.media.MediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(new ErrorListenerAdapter(this, listener));
    }

    @Override
    public void setOnPreparedListener(
            android.media.MediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(new PreparedListenerAdapter(this, listener));
    }

    @Override
    public void setOnVideoSizeChangedListener(
            android.media.MediaPlayer.OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(new VideoSizeListenerAdapter(this,
                listener));
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        player.setDisplay(sh);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void keepScreenOn() {
        player.setScreenOnWhilePlaying(true);
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        // Vitamio's position is cast to int. A value above Integer.MAX_VALUE milliseconds (about
        // 24.8 days) would wrap to a negative number.
        return (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        // The duration is cast to int in the same way. The controller then widens it to long
        // before multiplying it by the seek-bar progress.
        return (int) player.getDuration();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void reset() {
        player.reset();
    }

    /**
     * Does nothing for this engine.
     */
    @Override
    public void setStreamType() {
    }
}
