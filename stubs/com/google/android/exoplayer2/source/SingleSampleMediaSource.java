// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.source.SingleSampleMediaSource: a
// source of one sample (a subtitle file); the stand-in player reads its data and parses nothing.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SingleSampleMediaSource extends BaseMediaSource {

    /**
     * Ignores format and durationUs, which ExoPlayer's source uses.
     */
    public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format, long durationUs) {
        super(uri, dataSourceFactory, true);
    }
}
