/*
 * Reads the display's pixel size once, at construction, and derives the content width from it; a
 * rotation after that is not reflected unless a new instance is made.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels, read once from the context's display metrics.
 */
public class DimensionHelper {

    public int screenWidth;
    public int screenHeight;
    /**
     * The tablet layout scrolls by the sidebar's width (350dp) between the main menu and the
     * sidebar; the content between them fills the rest of the screen.
     */
    public int contentWidth;

    public DimensionHelper(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Subtracts the sidebar width, as returned by DisplayUtils2.dpToPx, from the screen width;
        // the result is negative when the screen is narrower than the sidebar.
        contentWidth = screenWidth - DisplayUtils2.dpToPx(context, 350F);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getHeight() {
        return screenHeight;
    }

    public int getContentWidth() {
        return contentWidth;
    }
}
