/*
 * Keeps one process-wide MediaPlayer and tracks whether a source is ready. A caller sets a file
 * path or an asset together with a listener, which replaces the previous listener, and then drives
 * play, pause, resume and reset. Each of these checks the prepared flag, so they do nothing before
 * a successful prepare or after an error, and duration and position read 0 at those times.
 */
package com.drasara.fatbird.app.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * One shared MediaPlayer for recorded minutes and sound previews. setDataSource prepares at once
 * and reports onPrepared or onPreparedError before it returns, so play may be called from
 * onPrepared or right after setDataSource.
 */
public class Rec_MediaPaly implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static Rec_MediaPaly instance;
    private final MediaPlayer player = new MediaPlayer();
    private onMediaPlayListener listener;
    /**
     * True only between a successful prepare and the next reset or error.
     */
    private boolean prepared;

    private Rec_MediaPaly() {
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    public static synchronized Rec_MediaPaly getIntance() {
        if (instance == null) {
            instance = new Rec_MediaPaly();
        }
        return instance;
    }

    public void setDataSource(String path, onMediaPlayListener listener) {
        this.listener = listener;
        try {
            // Resetting first lets a new source be set whatever state the player was left in.
            reset();
            player.setDataSource(path);
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onPreparedError(player);
            return;
        }
        listener.onPrepared(player);
    }

    public void setDataSource(AssetFileDescriptor fd, onMediaPlayListener listener) {
        this.listener = listener;
        try {
            reset();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The descriptor is closed once it has been handed to the player. The catch closes it
            // again in case the failure came earlier, ignoring any error from a second close.
            fd.close();
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                fd.close();
            } catch (Exception ignored) {
            }
            listener.onPreparedError(player);
            return;
        }
        listener.onPrepared(player);
    }

    /**
     * Starts the prepared source, from msec when it is not negative, else from where it stands.
     */
    public void play(int msec) {
        if (!prepared) {
            return;
        }
        // play(-1) continues from the current position, while play(0) restarts from the beginning.
        if (msec >= 0) {
            player.seekTo(msec);
        }
        player.start();
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void reset() {
        prepared = false;
        player.reset();
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the player does not also report
        // completion. With prepared false, playback calls do nothing until a new source is set.
        prepared = false;
        if (listener != null) {
            listener.onError(mp, what, extra);
        }
        return true;
    }

    public interface onMediaPlayListener {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onError(MediaPlayer mp, int what, int extra);

        void onPreparedError(MediaPlayer mp);
    }
}
