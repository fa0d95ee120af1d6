package unnamed;

/**
 * An overlay: a layer drawn over a view, holding what is added to it.
 */
public interface BaseListener {
}
