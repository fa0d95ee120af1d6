// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.HttpDataSource: a
// DataSource over HTTP, and the error it throws.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/**
 * Lacks ExoPlayer's request-property and response-header methods.
 */
public interface HttpDataSource extends DataSource {

    class HttpDataSourceException extends IOException {
        public static final int TYPE_OPEN = 1;
        /**
         * ExoPlayer also defines TYPE_CLOSE.
         */
        public static final int TYPE_READ = 2;

        /** TYPE_OPEN or TYPE_READ. */
        public final int type;
        public final DataSpec dataSpec;

        public HttpDataSourceException(String message, DataSpec dataSpec, int type) {
            super(message);
            this.dataSpec = dataSpec;
            this.type = type;
        }

        public HttpDataSourceException(IOException cause, DataSpec dataSpec, int type) {
            super(cause);
            this.dataSpec = dataSpec;
            this.type = type;
        }
    }
}
