/*
 * Drawable base whose subclasses must accept tint colors as a ColorStateList.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public abstract class TintedDrawable extends Drawable {
  public abstract void setTintColors(ColorStateList tint);

  public final void setFraction(float fraction) {
    throw null;
  }
}
