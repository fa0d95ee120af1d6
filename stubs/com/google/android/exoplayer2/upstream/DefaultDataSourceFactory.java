// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.DefaultDataSourceFactory:
// makes the data sources of the given base factory, or else DefaultHttpDataSources with the given
// User-Agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
        this.baseDataSourceFactory = null;
    }

    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {
        this.userAgent = null;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        // ExoPlayer wraps either in DefaultDataSource, which also reads file, asset and content
        // URIs.
        return baseDataSourceFactory != null ? baseDataSourceFactory.createDataSource() : new DefaultHttpDataSource(userAgent);
    }
}
