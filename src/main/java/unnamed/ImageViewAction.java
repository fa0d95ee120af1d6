/*
 * Picasso action that delivers a loaded bitmap, or on failure an error image, to an ImageView held
 * through the base class's target reference, then notifies an optional Callback. cancel clears the
 * callback, so a cancelled action reports neither success nor error afterwards.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

public class ImageViewAction extends ImageAction<ImageView> {
    public Callback callback;

    public ImageViewAction(Picasso picasso, ImageView imageView, Request data, int memoryPolicy, int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag, Callback callback, boolean noFade) {
        super(picasso, imageView, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag, noFade);
        this.callback = callback;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (callback != null) {
            callback = null;
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // A null bitmap means the dispatcher completed the action without a result, which is
        // treated as a programming error.
        if (bitmap == null) {
            throw new AssertionError(
                    String.format("Attempted to complete action with no result!\n%s", this));
        }

        ImageView target = this.target.get();
        // If the target reference yields no view, the result is dropped and the callback is not
        // told.
        if (target == null) {
            return;
        }

        Context context = target.getContext();
        boolean indicatorsEnabled = loader.areIndicatorsEnabled();
        ImageViews.setBitmap(target, context, bitmap, from, noFade, indicatorsEnabled);

        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onBitmapFailed() {
        ImageView target = this.target.get();
        if (target == null) {
            return;
        }
        // A non-zero errorResId takes precedence over errorDrawable; with neither set, the view
        // keeps its current image, but onError still fires.
        if (errorResId != 0) {
            target.setImageResource(errorResId);
        } else if (errorDrawable != null) {
            target.setImageDrawable(errorDrawable);
        }
        if (callback != null) {
            callback.onError();
        }
    }
}
