/*
 * A single callback with no arguments and no result, for handlers that must react to a timeout.
 */
package unnamed;

/**
 * A service's handling of one intent; told when the intent took too long.
 */
public interface ServiceHandler {
    void onTimeout();
}
