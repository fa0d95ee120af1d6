// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.source.MediaSource: a source the
// stand-in player reads (load) instead of extracting and decoding it.
package com.google.android.exoplayer2.source;

import java.io.IOException;

/**
 * ExoPlayer's MediaSource has no load; it prepares and creates periods instead.
 */
public interface MediaSource {

    /**
     * Opens this source's data through its DataSource.Factory and reads it to the end, telling
     * the callback of each chunk read, until the callback returns false.
     *
     * @return whether the end of the data is the end of the media: true for progressive media,
     * false for a manifest (DASH, HLS, SmoothStreaming), whose segments the stand-in does not read
     */
    boolean load(LoadCallback callback) throws IOException;

    interface LoadCallback {
        /** @return whether to go on reading */
        boolean onLoaded(int length);
    }
}
