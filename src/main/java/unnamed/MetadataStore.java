/*
 * Holds a list of items, a string key-value map and a status for one metadata set. Both
 * collections are created in the constructor and the getters return them directly, so callers
 * share and can change the live instances. Value reads and writes are logged through Logger under
 * the tag mk.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * container for metadata. includes items, keys and values.
 *
 */
public class MetadataStore<T extends DataObject>  {
    /*
        constants
     */
    public static final String TAG = "mk";


    public enum Status {
        NEW,
        UPTODATE,
        ERROR,
        MISSING;
    }

    /*
        members
     */
    public List<T> items = null;
    public Map<String, String> values = null;
    public Status status;


    /*
        constructor
     */
    public MetadataStore() {
        // A store built without arguments starts as MISSING.
        this(Status.MISSING);
    }

    public MetadataStore(Status status) {
        this.status = status;
        this.items = new ArrayList<>();
        this.values = new HashMap<>();
    }

    /*
        public methods
     */
    public void addItem(T item) {
        items.add(item);
    }

    /**
     * Adds in list order through addItem; the parameter shadows the field, so the loop reads the
     * argument, not the stored list.
     */
    public void addAllItems(List<T> items) {
        for (T item : items) {
            addItem(item);
        }
    }

    public void addValue(String key, String value) {
        Logger.verbose(TAG, "enter addValue("+key+","+value+")");
        values.put(key, value);
    }

    public List<T> getItems() {
        return items;
    }

    public Status getStatus() {
        return status;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public String getValue(String key) {
        Logger.verbose(TAG, "enter getValue("+key+")");
        String value = values.get(key);

        // A missing key and a key mapped to null both return null and log the same warning.
        if (value == null) {
            Logger.warn(TAG, "no value for key: "+ key);
        }

        Logger.verbose(TAG, "exit getValue("+key+") with "+value);
        return value;
    }

    public void setStatus(final Status status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "[" + status + "] Meta-Values: "+values;
    }
}// class end
