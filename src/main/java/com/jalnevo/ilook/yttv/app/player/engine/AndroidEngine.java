/*
 * Implements PlayerEngine over the platform android.media.MediaPlayer by forwarding each call to
 * the one instance given at construction. Listeners go straight to the platform player, so their
 * callbacks receive the real MediaPlayer; VitamioEngine's adapters pass null instead. The platform
 * player's call order applies unchanged: set the data source, call prepare, and wait for the
 * prepared listener before start, seek or reading the duration.
 */
package com.jalnevo.ilook.yttv.app.player.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class AndroidEngine implements PlayerEngine {

    private MediaPlayer player;

    /**
     * The caller creates the MediaPlayer. After release() the wrapped instance is finished, and
     * this class never replaces it.
     */
    public AndroidEngine(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void prepare() {
        // Preparation is asynchronous, so this returns at once and the result comes through the
        // listener given to setOnPreparedListener. Register that listener before calling this.
        player.prepareAsync();
    }

    @Override
    public void seekTo(int position) {
        player.seekTo(position);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    @Override
    public void setOnBufferingUpdateListener(
            android.media.MediaPlayer.OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnCompletionListener(
            android.media.MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    @Override
    public void setOnErrorListener(
            android.media.MediaPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    @Override
    public void setOnPreparedListener(
            android.media.MediaPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(
            android.media.MediaPlayer.OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener);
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
        // The screen stays awake only while playback runs. The platform player does this through
        // the holder passed to setDisplay.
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
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void setStreamType() {
        // Sends audio to the music stream, which the controller window's volume keys also adjust.
        // The platform player requires this before prepare for it to take effect.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }
}
