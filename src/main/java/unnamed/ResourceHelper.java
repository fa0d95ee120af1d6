/*
 * An abstract source of drawable resource ids; each subclass returns its own, and shared code sees
 * only the int ids.
 */
package unnamed;

/**
 * The drawables each app flavour supplies to the shared screens.
 */
public abstract class ResourceHelper {

    /**
     * Shown while a picture loads and when it fails.
     */
    public abstract int getPlaceholderResId();

    /**
     * The picture of the audio stream's notification.
     */
    public abstract int getDefaultArtwork();

    public abstract int getNotificationSmallIcon();

    public abstract int getNotificationLargeIcon();
}
