/*
 * ConfigFile.isTracked matches this category and state pair against the config's tracked states.
 */
package unnamed;

/**
 * Something the session logs: a category and a state in it, e.g. application/start.
 */
public interface AnalyticsEvent2 {
    String getCategory();

    String getState();
}
