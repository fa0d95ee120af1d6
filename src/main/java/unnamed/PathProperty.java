/*
 * Animates an object along a Path by exposing a Float fraction from 0 to 1; each set maps the
 * fraction to a distance along the path and forwards the point there to a wrapped PointF property.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Property;

public class PathProperty<T> extends Property<T, Float> {
  public final Property<T, PointF> pointProperty;
  public final PathMeasure pathMeasure;
  public final float pathLength;
  public final float[] position = new float[2];
  public final PointF tempPoint = new PointF();
  /**
   * Only this field backs get(), so get returns the last fraction set on any target rather than
   * reading the object.
   */
  public float currentFraction;

  public PathProperty(Property<T, PointF> pointProperty, Path path) {
    super(Float.class, pointProperty.getName());
    this.pointProperty = pointProperty;
    pathMeasure = new PathMeasure(path, false);
    pathLength = pathMeasure.getLength();
  }

  @Override
  public Float get(T object) {
    return currentFraction;
  }

  @Override
  public void set(T object, Float value) {
    currentFraction = value;
    // For a path 200 long, a value of 0.25 asks for the point at distance 50; tangents are not
    // needed, so null is passed.
    pathMeasure.getPosTan(value * pathLength, position, null);
    tempPoint.x = position[0];
    tempPoint.y = position[1];
    // The same PointF is reused on every call, so the receiving property must copy its coordinates
    // rather than keep the instance.
    pointProperty.set(object, tempPoint);
  }
}
