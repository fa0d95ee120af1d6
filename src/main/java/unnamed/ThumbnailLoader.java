/*
 * Serves Picasso requests for MediaStore content URIs. load reads the stored orientation, then for
 * sized requests picks the smallest MediaStore thumbnail kind that fits the target and decodes
 * that thumbnail. An unsized request, a full-size image or a missing thumbnail falls back to
 * streaming the original content. Every result is marked as loaded from disk and carries the
 * orientation.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public class ThumbnailLoader extends ContentUriRequestHandler {

    public static final String[] PROJECTION = new String[]{MediaStore.Images.ImageColumns.ORIENTATION};

    public ThumbnailLoader(Context context) {
        super(context);
    }

    /**
     * Reads the first column of the first row; a null cursor, an empty result or any runtime
     * failure gives 0, and the cursor is closed in every case.
     */
    public static int getExifOrientation(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, PROJECTION, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        } catch (RuntimeException ignored) {
            // A failed query is treated as no rotation.
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean canHandleRequest(Request request) {
        // Only content URIs under the media store authority are accepted; Picasso offers other
        // requests to other handlers.
        Uri uri = request.uri;
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    @Override
    public RequestHandler.Result load(Request imageRequest, int networkPolicy) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();
        int exifOrientation = getExifOrientation(contentResolver, imageRequest.uri);
        String mimeType = contentResolver.getType(imageRequest.uri);
        boolean isVideoType = (mimeType != null && mimeType.startsWith("video/"));

        // Without a target size, no thumbnail kind is chosen and the whole content is streamed.
        if (imageRequest.hasSize()) {
            ThumbnailSize thumbnailSize = chooseThumbnailSize(imageRequest.targetWidth, imageRequest.targetHeight);
            // Full-size images are streamed directly, while full-size videos go on to request a
            // MINI_KIND thumbnail instead.
            if (!isVideoType && thumbnailSize == ThumbnailSize.FULL) {
                return ImageRequestHandler.newResult(null, openStream(imageRequest), Picasso.LoadedFrom.DISK, exifOrientation);
            }
            // The row id is the number in the URI's last path segment, which the MediaStore
            // thumbnail lookups take.
            long dbId = ContentUris.parseId(imageRequest.uri);
            BitmapFactory.Options options = ImageRequestHandler.createBitmapOptions(imageRequest);
            options.inJustDecodeBounds = true;
            ImageRequestHandler.calculateInSampleSize(imageRequest.targetWidth, imageRequest.targetHeight, thumbnailSize.maxWidth, thumbnailSize.maxHeight, options, imageRequest);
            Bitmap bitmap;
            if (isVideoType) {
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, dbId,
                        thumbnailSize == ThumbnailSize.FULL ? MediaStore.Images.Thumbnails.MINI_KIND : thumbnailSize.kind, options);
            } else {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, dbId, thumbnailSize.kind,
                        options);
            }
            // A null thumbnail drops through to the stream fallback below.
            if (bitmap != null) {
                return ImageRequestHandler.newResult(bitmap, null, Picasso.LoadedFrom.DISK, exifOrientation);
            }
        }

        return ImageRequestHandler.newResult(null, openStream(imageRequest), Picasso.LoadedFrom.DISK, exifOrientation);
    }

    /**
     * Both sides must fit a kind's limits: 200x150 exceeds 96x96 but fits 512x384, so MINI; 96x400
     * fits neither, so FULL.
     */
    public static ThumbnailSize chooseThumbnailSize(int viewWidth, int viewHeight) {
        if (viewWidth <= ThumbnailSize.MICRO.maxWidth && viewHeight <= ThumbnailSize.MICRO.maxHeight) {
            return ThumbnailSize.MICRO;
        } else if (viewWidth <= ThumbnailSize.MINI.maxWidth && viewHeight <= ThumbnailSize.MINI.maxHeight) {
            return ThumbnailSize.MINI;
        } else {
            return ThumbnailSize.FULL;
        }
    }

    public enum ThumbnailSize {

        MICRO(MediaStore.Images.Thumbnails.MICRO_KIND, 96, 96),
        MINI(MediaStore.Images.Thumbnails.MINI_KIND, 512, 384),
        /**
         * FULL has no limits of its own: chooseThumbnailSize returns it when neither smaller kind
         * fits, and for a video its -1 limits still go to calculateInSampleSize.
         */
        FULL(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND, -1, -1);

        public final int kind;
        public final int maxWidth;
        public final int maxHeight;

        ThumbnailSize(int kind, int maxWidth, int maxHeight) {
            this.kind = kind;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }
}
