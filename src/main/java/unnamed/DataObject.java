/*
 * Holds an id, a tag, an extra and a string map. Every constructor gives the object a map of its
 * own, so putValue and removeValue never reach the map a caller passed in. getValues hands out
 * that map itself, while toMap hands out a copy.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * One data row: an object id and its named string values (table columns or parsed fields). The
 * typed data objects wrap one of these and read their fields from the values.
 */
public class DataObject {

    public String id = null;
    public String tag = null;
    public String extra = null;
    public Map<String, String> values = null;

    public DataObject() {
        // The no-argument form leaves id, tag and extra null and starts with no values.
        this(null, new HashMap<String, String>());
    }

    public DataObject(String id, Map<String, String> values) {
        this(id, null, null, values);
    }

    /**
     * Copies the given parts; the values are copied into a map of this object's own.
     */
    public DataObject(String id, String tag, String extra, Map<String, String> values) {
        this.id = id;
        this.tag = tag;
        this.extra = extra;
        // A null map becomes an empty one, so getValue on a new object returns null for a missing
        // key instead of failing.
        this.values = values != null ? new HashMap<String, String>(values) : new HashMap<String, String>();
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getExtra() {
        return extra;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    public void removeValue(String key) {
        values.remove(key);
    }

    /**
     * The values as a new map, e.g. for a writer that stores them as a table row.
     */
    public Map<String, String> toMap() {
        return new HashMap<String, String>(values);
    }
}
