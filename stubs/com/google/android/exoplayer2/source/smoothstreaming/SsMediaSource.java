// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.
// The stand-in player reads the manifest at the URI and parses nothing: the media stays READY, as
// its segments are not read.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource extends BaseMediaSource {

    private SsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        super(uri, dataSourceFactory, false);
    }

    /**
     * Lacks the setters of ExoPlayer's Factory, such as setManifestParser.
     */
    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public SsMediaSource createMediaSource(Uri uri) {
            return new SsMediaSource(uri, dataSourceFactory);
        }
    }
}
