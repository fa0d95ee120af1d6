/*
 * These static helpers serve a two-pass decode. createBitmapOptions gives options that first read
 * only the bounds. calculateInSampleSize turns those bounds into a sample size and switches the
 * same options to a full decode. newResult wraps the decoded bitmap with its EXIF orientation. The
 * options object is the shared state, so it must pass through the first two calls in that order.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.InputStream;
import java.lang.reflect.Constructor;

/**
 * The parts of Picasso's RequestHandler that it keeps to its own package: decode options for a
 * request, the sample size for a target size, and a result that carries the EXIF orientation.
 */
public final class ImageRequestHandler {
    private ImageRequestHandler() {
    }

    /**
     * Options that only read the bounds when the request has a target size, with the request's
     * bitmap config; null when it has neither.
     */
    public static BitmapFactory.Options createBitmapOptions(Request data) {
        boolean justBounds = data.hasSize();
        boolean hasConfig = data.config != null;
        BitmapFactory.Options options = null;
        // With no target size and no config the method returns null, and BitmapFactory then
        // decodes with its defaults.
        if (justBounds || hasConfig) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            if (hasConfig) {
                options.inPreferredConfig = data.config;
            }
        }
        return options;
    }

    /**
     * Sets the largest sample size that keeps the image at least the requested size (with
     * centerInside: within it); a requested side of 0 follows the other side.
     */
    public static void calculateInSampleSize(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options, Request request) {
        int sampleSize = 1;
        // An image no larger than the request on both sides keeps sample size 1, so nothing is
        // ever upscaled here.
        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                // A requested height of 0 means only the width counts: width 1000 for reqWidth 300
                // gives floor(3.33) = 3.
                sampleSize = (int) Math.floor((float) width / (float) reqWidth);
            } else if (reqWidth == 0) {
                sampleSize = (int) Math.floor((float) height / (float) reqHeight);
            } else {
                int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                // Worked case: a 1200x800 image for a 300x400 request gives heightRatio 2 and
                // widthRatio 4. centerInside takes 4, giving 300x200 inside the box; otherwise it
                // takes 2, giving 600x400, which covers it.
                sampleSize = request.centerInside ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
            }
        }
        options.inSampleSize = sampleSize;
        // This resets the bounds-only flag set by createBitmapOptions, so the next decode with
        // these options yields pixels.
        options.inJustDecodeBounds = false;
    }

    /**
     * A result with its EXIF orientation, for Picasso to rotate the image by. Picasso makes that
     * constructor package-private, so it is reached by reflection.
     */
    public static RequestHandler.Result newResult(Bitmap bitmap, InputStream stream, Picasso.LoadedFrom loadedFrom, int exifOrientation) {
        try {
            Constructor<RequestHandler.Result> constructor = RequestHandler.Result.class.getDeclaredConstructor(
                    Bitmap.class, InputStream.class, Picasso.LoadedFrom.class, int.class);
            // setAccessible lifts the package-private restriction. Any reflective failure, such as
            // a changed constructor signature, surfaces as an IllegalStateException.
            constructor.setAccessible(true);
            return constructor.newInstance(bitmap, stream, loadedFrom, exifOrientation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
