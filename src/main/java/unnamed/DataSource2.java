/*
 * Defines the contract the data config drives: a source is set up with init, read through getData
 * or rawQuery, given and stripped of named views at runtime, and ended with close.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * A named store the data config reads from and writes to; the implementing class and its config
 * file are given in the data config properties.
 */
public interface DataSource2 {

    /**
     * Called once after the no-argument constructor, with the source's config file from the assets
     * (may be null).
     */
    void init(Context context, String propertyFileName);

    void close();

    /**
     * Rows of a table or named view, filtered by the given arguments, mapped to clazz.
     */
    <T extends DataObject> List<T> getData(String dataKey, Map<String, String> whereArguments, Class<T> clazz);

    /**
     * Adds or replaces a named view (a query) for a data key that is configured at runtime.
     */
    void addView(String name, String view);

    /**
     * Takes back the view that addView stored under the same name.
     */
    void removeView(String name);

    <T extends DataObject> List<T> rawQuery(String sql, Class<T> clazz, String... selectionArgs);
}
