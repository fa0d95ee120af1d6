/*
 * Static helpers that convert sizes between display scales and density units, check the screen
 * size class, and dump display metrics for debugging. scaleValue and scaleScreenWidth share one
 * formula: subtract boxWidth, multiply by destScale/sourceScale, then truncate toward zero.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayUtils2 {

  /**
   * Example: v=400, boxWidth=40, sourceScale=2, destScale=3 gives 360 × 1.5 = 540. A result with a
   * fraction is truncated, not rounded.
   */
  public static int scaleValue(int v, float sourceScale, float destScale, int boxWidth) {
    return (int) ((v - boxWidth) * (destScale / sourceScale));
  }

  public static int scaleScreenWidth(Context context, float sourceScale, float destScale, int boxWidth) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return (int) ((metrics.widthPixels - boxWidth) * (destScale / sourceScale));
  }

  /**
   * The cast truncates the converted value. At density 1.5, 3dp gives 4.5 and returns 4.
   */
  public static int dpToPx(Context context, float dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }

  public static float ratio(int a, float b) {
    return (a / b);
  }

  /**
   * Screen width relative to a 320-pixel baseline. For example, 1080 pixels gives 3.375.
   */
  public static float getWidthScale(Context context) {
    return ratio(context.getResources().getDisplayMetrics().widthPixels, 320F);
  }

  /**
   * Masks out the size bits. LARGE and XLARGE pass the >= test, while SMALL, NORMAL and UNDEFINED
   * do not.
   */
  public static boolean isLargeScreen(@NonNull Context context) {
    int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  /**
   * Logs display metrics, for debugging.
   * @param activity Activity used to retrieve the display/configuration.
   * @param logTag Tag that will be used for logging the information.
   */
  public static void logDisplayMetrics(Activity activity, String logTag) {

    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    Logger.debug(logTag, "density: " + displayMetrics.density);
    Logger.debug(logTag, "densityDpi: " + displayMetrics.densityDpi);
    Logger.debug(logTag, "scaledDensity: " + displayMetrics.scaledDensity);
    Logger.debug(logTag, "xdpi: " + displayMetrics.xdpi);
    Logger.debug(logTag, "ydpi: " + displayMetrics.ydpi);
    Logger.debug(logTag, "widthPixels: " + displayMetrics.widthPixels);
    Logger.debug(logTag, "heightPixels: " + displayMetrics.heightPixels);

    // Same mask as isLargeScreen. A value matching no case stays "unknown", and the raw number is
    // logged alongside the name.
    int sizeMask = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    String sizeString = "unknown";
    switch (sizeMask) {
      case Configuration.SCREENLAYOUT_SIZE_LARGE:
        sizeString = "large";
        break;

      case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        sizeString = "normal";
        break;

      case Configuration.SCREENLAYOUT_SIZE_SMALL:
        sizeString = "small";
        break;

      case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
        sizeString = "undefined";
        break;

      case Configuration.SCREENLAYOUT_SIZE_XLARGE:
        sizeString = "xlarge";
        break;
    }
    Logger.debug(logTag, "screenLayout: " + sizeString + " (" + sizeMask + ")");
  }

}
