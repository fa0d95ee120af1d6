// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.DataSource: what the
// stand-in player reads a source's data through.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/**
 * Lacks getUri, which ExoPlayer's DataSource has.
 */
public interface DataSource {

    /**
     * Opens the data at dataSpec.
     *
     * @return the length of the data, or C.LENGTH_UNSET when it is not known
     */
    long open(DataSpec dataSpec) throws IOException;

    /**
     * Reads up to readLength bytes into buffer at offset.
     *
     * @return the number of bytes read, or C.RESULT_END_OF_INPUT at the end of the data
     */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
