package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;
import java.io.InputStream;

/**
 * Defines the method to load an image.
 */
public interface ImageLoader {
    /**
     * Loads an image.
     *
     * @param uri URI of the image.
     * @return An {@link ImageResult} instance that allows access to the image data.
     *
     * @throws IOException If the image cannot be loaded.
     */
    ImageResult loadImage(Uri uri, int networkPolicy) throws IOException;

    /**
     * Result of loading an image.
     */
    class ImageResult {
        public final InputStream stream;
        /**
         * Always null for instances built by the constructor below, so getBitmap returns null.
         */
        public final Bitmap bitmap;
        public final boolean fromDisk;
        public final long contentLength;

        public ImageResult(InputStream stream, boolean fromDisk, long contentLength) {
            // A result must carry a stream; a null one is rejected at construction.
            if (stream == null) throw new IllegalArgumentException("Stream may not be null.");
            this.stream = stream;
            this.bitmap = null;
            this.fromDisk = fromDisk;
            // Stored unchecked; no range is enforced here.
            this.contentLength = contentLength;
        }

        @Deprecated
        public Bitmap getBitmap() {
            return bitmap;
        }

        public long getContentLength() {
            return contentLength;
        }

        public InputStream getStream() {
            return stream;
        }

    }

    /**
     * Carries a response code and whether the request may be retried.
     */
    class ResponseException extends IOException {
        public final boolean retryable;
        public final int responseCode;

        public ResponseException(String message, int networkPolicy, int responseCode) {
            super(message);
            this.responseCode = responseCode;
            // The flag is set for an offline-only request.
            this.retryable = NetworkPolicy.isOfflineOnly(networkPolicy);
        }

    }
}
