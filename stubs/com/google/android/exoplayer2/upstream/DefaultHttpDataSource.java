// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.upstream.DefaultHttpDataSource: reads
// a URL through java.net.URLConnection, sending the given User-Agent.
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class DefaultHttpDataSource implements HttpDataSource {
    private final String userAgent;
    private DataSpec dataSpec;
    private URLConnection connection;
    private InputStream inputStream;

    /**
     * A null userAgent is allowed here and then no header is sent; ExoPlayer's constructor rejects
     * a null or empty one.
     */
    public DefaultHttpDataSource(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        try {
            connection = new URL(dataSpec.uri.toString()).openConnection();
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code < 200 || code > 299) {
                    close();
                    // ExoPlayer throws its subclass InvalidResponseCodeException here, with the
                    // code and headers.
                    throw new HttpDataSourceException("Response code: " + code, dataSpec, HttpDataSourceException.TYPE_OPEN);
                }
            }
            inputStream = connection.getInputStream();
        } catch (HttpDataSourceException e) {
            throw e;
        } catch (IOException e) {
            close();
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        return connection.getContentLengthLong();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        try {
            int read = inputStream.read(buffer, offset, readLength);
            return read == -1 ? C.RESULT_END_OF_INPUT : read;
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
    }

    @Override
    public void close() {
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        }
        connection = null;
        inputStream = null;
    }
}
