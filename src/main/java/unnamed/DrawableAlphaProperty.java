/*
 * A Property that lets animators read and write a Drawable's alpha on every API level. From KitKat
 * on, get reads Drawable.getAlpha directly. On older levels, set records each value in a weak map
 * so that get can return it, and a drawable that was never set reads as 255. Weak keys let
 * drawables be collected.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import java.util.WeakHashMap;

public class DrawableAlphaProperty extends Property<Drawable, Integer> {

  public static final Property<Drawable, Integer> ALPHA = new DrawableAlphaProperty();

  public final WeakHashMap<Drawable, Integer> alphaMap = new WeakHashMap<>();

  public DrawableAlphaProperty() {
    super(Integer.class, "drawableAlphaCompat");
  }

  @Override public Integer get(Drawable object) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      return object.getAlpha();
    }

    return alphaMap.containsKey(object) ? alphaMap.get(object) : Integer.valueOf(255);
  }

  @Override public void set(Drawable object, Integer value) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      alphaMap.put(object, value);
    }

    object.setAlpha(value);
  }
}
