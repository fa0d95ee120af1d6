/*
 * Acts as an ExoPlayer DataSource factory that copies one builder's settings into every
 * IcyDataSource it creates, so all of them share the same OkHttpClient, user agent and listener
 * instances. The Builder requires the client up front. The user agent and both listeners are
 * optional and may stay null, which IcyDataSource treats as not set.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;

import okhttp3.OkHttpClient;

/**
 * Makes the IcyDataSources a player reads ICY (Shoutcast/Icecast) streams through: each asks the
 * server for in-stream metadata and hands the station's headers and the stream's metadata to the
 * listeners set on the Builder.
 */
public class IcyClient implements DataSource.Factory {
    public final OkHttpClient okHttpClient;
    public final String userAgent;
    public final IcyDataSource.HeadersListener headersListener;
    public final IcyDataSource.MetadataListener metadataListener;

    public IcyClient(Builder builder) {
        this.okHttpClient = builder.okHttpClient;
        this.userAgent = builder.userAgent;
        this.headersListener = builder.headersListener;
        this.metadataListener = builder.metadataListener;
    }

    @Override
    public DataSource createDataSource() {
        // Creates a new source on each call, because every IcyDataSource keeps its own response
        // and metadata counters for one stream.
        return new IcyDataSource(okHttpClient, userAgent, headersListener, metadataListener);
    }

    public static class Builder {
        public final OkHttpClient okHttpClient;
        public String userAgent;
        public IcyDataSource.HeadersListener headersListener;
        public IcyDataSource.MetadataListener metadataListener;

        public Builder(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
        }

        /**
         * @param userAgent sent with each request; null leaves OkHttp's own
         */
        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setHeadersListener(IcyDataSource.HeadersListener headersListener) {
            this.headersListener = headersListener;
            return this;
        }

        public Builder setMetadataListener(IcyDataSource.MetadataListener metadataListener) {
            this.metadataListener = metadataListener;
            return this;
        }

        /**
         * The Builder is read only at this point, so setter calls made afterwards do not change a
         * client that is already built.
         */
        public IcyClient build() {
            return new IcyClient(this);
        }
    }
}
