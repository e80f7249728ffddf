/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves:
 * only the members this app calls. It renders and plays nothing.
 */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
