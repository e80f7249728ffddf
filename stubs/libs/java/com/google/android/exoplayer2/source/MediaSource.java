/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves:
 * only the members this app calls. It renders and plays nothing.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    /** The media this source reads (stand-in only). */
    Uri getUri();
}
