/*
 * Supplies this flavour's ids to ResourceHelper: the placeholder also serves as the default
 * artwork, and one icon serves as both the small and the large notification icon.
 */
package unnamed;

import com.pelrivo.android.rbb.tv.brandenburgaktuell.R;

/**
 * The flavour's drawables for the shared screens.
 */
public class AppResourceHelper extends ResourceHelper {

    @Override
    public int getPlaceholderResId() {
        return R.drawable.image_placeholder;
    }

    @Override
    public int getDefaultArtwork() {
        return R.drawable.image_placeholder;
    }

    @Override
    public int getNotificationSmallIcon() {
        return R.drawable.notification_icon;
    }

    @Override
    public int getNotificationLargeIcon() {
        return R.drawable.notification_icon;
    }
}
