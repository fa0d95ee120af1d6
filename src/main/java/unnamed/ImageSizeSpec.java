/*
 * Immutable value holding a count together with a width ratio and a height ratio.
 */
package unnamed;

public class ImageSizeSpec {

    final public int count;
    final public float widthRatio;
    final public float heightRatio;

    public ImageSizeSpec(int count, float widthRatio, float heightRatio) {
        this.count = count;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }
}
