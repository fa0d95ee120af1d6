// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.source.ExtractorMediaSource: a
// source for progressive media (MP3, MP4, ICY streams, ...). The stand-in player reads the URI's
// data and parses nothing: the end of the data is the end of playback.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource extends BaseMediaSource {

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        super(uri, dataSourceFactory, true);
    }

    /**
     * Lacks the setters of ExoPlayer's Factory, such as setExtractorsFactory.
     */
    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
