/*
 * Holds back a Picasso request until its ImageView has been laid out, then resizes the request to
 * the view's real width and height before loading. The constructor registers the loader as a
 * pre-draw listener. The first pre-draw with a positive size removes the listener and starts the
 * load; cancel drops the callback and unregisters. The view is held through a WeakReference, so a
 * pending loader does not keep it alive.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;

/**
 * Viewtree-Observer to observe rendering. Avoids scaling images to imageview fallback target-size
 */
public class PreDrawImageLoader implements ViewTreeObserver.OnPreDrawListener {

    public final RequestCreator request;
    public final WeakReference<ImageView> imageViewRef;
    public Callback callback;

    /**
     * Constructor
     *
     * @param imageRequest A {@link RequestCreator}
     * @param imageView The used {@link ImageView}
     * @param callback callback
     */
    public PreDrawImageLoader(RequestCreator imageRequest, ImageView imageView, Callback callback) {
        this.request = imageRequest;
        this.imageViewRef = new WeakReference<>(imageView);
        this.callback = callback;
        // Registering here means creating the object starts the wait; no separate start call
        // exists.
        imageView.getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * Cancel the observer and avoid further callbacks
     */
    public void cancel() {
        callback = null;
        ImageView imageView = imageViewRef.get();

        if(imageView != null) {
            final ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();

            // A ViewTreeObserver that is no longer alive throws on removal, so removal is skipped
            // then.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnPreDrawListener(this);
            }
        }
    }

    @Override
    public boolean onPreDraw() {
        ImageView imageView = imageViewRef.get();

        if (imageView == null) {
            return true;
        }
        final ViewTreeObserver observer = imageView.getViewTreeObserver();

        if (!observer.isAlive()) {
            return true;
        }
        int width = imageView.getWidth();
        int height = imageView.getHeight();

        // Before layout, width or height is 0. The listener then stays registered and checks again
        // on the next pre-draw. Returning true never blocks drawing.
        if (width > 0 && height > 0) {
            observer.removeOnPreDrawListener(this);
            request.resize(width, height);
            request.into(imageView, callback);
        }
        return true;
    }
}
