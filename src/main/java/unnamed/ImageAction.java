/*
 * Subclasses decide what happens to the target on success (onBitmapLoaded) or on failure
 * (onBitmapFailed). Every field is fixed at construction except cancelled, which cancel only ever
 * sets to true.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.lang.ref.WeakReference;

/**
 * One image load for one target: what to load, how to cache it, what to show on error, and what
 * to do with the result. The target is held weakly.
 */
public abstract class ImageAction<T> {
    public final Picasso loader;
    public final Request request;
    public final WeakReference<T> target;
    public final int memoryPolicy;
    public final int networkPolicy;
    public final int errorResId;
    public final Drawable errorDrawable;
    public final String key;
    public final Object tag;
    public final boolean noFade;
    public boolean cancelled;

    public ImageAction(Picasso loader, T target, Request request, int memoryPolicy, int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.loader = loader;
        this.request = request;
        // A null target stays null rather than becoming an empty reference, so callers must check
        // the field itself before calling get. A live target is never kept from being collected by
        // this action.
        this.target = target == null ? null : new WeakReference<>(target);
        this.memoryPolicy = memoryPolicy;
        this.networkPolicy = networkPolicy;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // Without a tag the action tags itself, so tag is never null and every untagged action
        // forms a group of one.
        this.tag = tag != null ? tag : this;
        this.noFade = noFade;
    }

    public abstract void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

    public abstract void onBitmapFailed();

    public void cancel() {
        // This only sets the flag. Nothing in this class reads it, so stopping delivery depends on
        // code that checks cancelled.
        cancelled = true;
    }
}
