/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves:
 * only the members this app calls. It renders and plays nothing.
 */
package com.google.android.exoplayer2;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * Keeps the media it is prepared with, whether it is playing and whether it was released.
 */
public class SimpleExoPlayer {

    private MediaSource mediaSource;
    private boolean playWhenReady;
    private boolean released;

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void stop() {
        playWhenReady = false;
        mediaSource = null;
    }

    public void release() {
        stop();
        released = true;
    }

    /** Whether release was called (stand-in only). */
    public boolean isReleased() {
        return released;
    }

    /** The Uri of the prepared media, or null when idle (stand-in only). */
    public Uri getMediaUri() {
        return mediaSource == null ? null : mediaSource.getUri();
    }
}
