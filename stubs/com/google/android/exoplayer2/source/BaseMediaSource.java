// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.source.BaseMediaSource: here the
// common part of the sources read from one URI through a DataSource.Factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * ExoPlayer's BaseMediaSource holds no URI or factory and has no load; it manages source listeners
 * and event dispatch for subclasses.
 */
public abstract class BaseMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final boolean endsWithData;

    protected BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory, boolean endsWithData) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.endsWithData = endsWithData;
    }

    @Override
    public boolean load(LoadCallback callback) throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            dataSource.open(new DataSpec(uri));
            byte[] buffer = new byte[4096];
            int length;
            do {
                length = dataSource.read(buffer, 0, buffer.length);
            } while (length != C.RESULT_END_OF_INPUT && callback.onLoaded(length));
            return endsWithData;
        } finally {
            dataSource.close();
        }
    }
}
