/*
 * setBitmap picks the drawable: an IndicatorDrawable when debugging, otherwise a plain
 * BitmapDrawable. It then either sets the drawable outright or cross-fades to it from whatever the
 * view showed before. The view's current drawable is read before anything replaces it, so it can
 * serve as the first layer of the fade.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Puts a loaded bitmap into an ImageView: faded in over the placeholder unless it came from
 * memory or fading is off, and, with indicators on, marked in its top left corner by where it came
 * from (green memory, blue disk, red network).
 */
public final class ImageViews {
    /**
     * This is the fade length in milliseconds, as passed to TransitionDrawable.startTransition.
     */
    public static final int FADE_DURATION = 200;

    private ImageViews() {
    }

    public static void setBitmap(ImageView target, Context context, Bitmap bitmap, Picasso.LoadedFrom loadedFrom, boolean noFade, boolean debugging) {
        Drawable placeholder = target.getDrawable();
        // An animated placeholder is stopped before it is replaced or faded out, so its frames
        // stop running.
        if (placeholder instanceof AnimationDrawable) {
            ((AnimationDrawable) placeholder).stop();
        }
        Drawable drawable = debugging ? new IndicatorDrawable(context, bitmap, loadedFrom) : new BitmapDrawable(context.getResources(), bitmap);
        if (noFade || loadedFrom == Picasso.LoadedFrom.MEMORY) {
            target.setImageDrawable(drawable);
            return;
        }
        // With no previous drawable a transparent layer is faded from, so the TransitionDrawable
        // always has exactly two layers.
        TransitionDrawable fade = new TransitionDrawable(new Drawable[]{
                placeholder != null ? placeholder : new ColorDrawable(Color.TRANSPARENT), drawable});
        // Cross-fade also fades the first layer out, so a placeholder of another size or
        // transparency does not stay visible under the bitmap.
        fade.setCrossFadeEnabled(true);
        target.setImageDrawable(fade);
        fade.startTransition(FADE_DURATION);
    }

    /**
     * A bitmap with a triangle in the colour of its source drawn over its top left corner.
     */
    public static class IndicatorDrawable extends BitmapDrawable {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final float size;

        public IndicatorDrawable(Context context, Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            super(context.getResources(), bitmap);
            // This is 16 dp in pixels: on a density 2.0 screen both legs of the triangle are 32
            // px.
            size = 16 * context.getResources().getDisplayMetrics().density;
            // Any source other than memory or disk, network included, is marked red.
            paint.setColor(loadedFrom == Picasso.LoadedFrom.MEMORY ? Color.GREEN
                    : loadedFrom == Picasso.LoadedFrom.DISK ? Color.BLUE : Color.RED);
        }

        @Override
        public void draw(Canvas canvas) {
            // The bitmap is drawn first so the triangle lands on top of it.
            super.draw(canvas);
            // This is a right triangle with its corner at the top left of the bounds and both legs
            // size long.
            Path triangle = new Path();
            triangle.moveTo(getBounds().left, getBounds().top);
            triangle.lineTo(getBounds().left + size, getBounds().top);
            triangle.lineTo(getBounds().left, getBounds().top + size);
            canvas.drawPath(triangle, paint);
        }
    }
}
