// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.ExoPlaybackException: the error
// given to Player.EventListener.onPlayerError; its cause is the source's IOException.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    /**
     * Unlike ExoPlayer's, no type and no getSourceException.
     */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}
