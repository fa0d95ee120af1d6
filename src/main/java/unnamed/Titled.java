/*
 * An interface with one method for objects that expose a title string.
 */
package unnamed;

/**
 * Something shown under a title.
 */
public interface Titled {
    String getTitle();
}
