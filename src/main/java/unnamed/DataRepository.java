/*
 * Loads the data config from the named file when constructed, then looks up every key in the
 * config's combined map. Listeners attach to a key's entry together with the shared params. A
 * refresh hands the entry to its update strategy only when the entry reports itself due or, when
 * forced, when it has an updatable update config. Queries go to the entry's data source, with the
 * key as the default view name, and always return a list, which is empty when the key or the rows
 * are missing.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's access to its data: reads go to the data sources of the data config, refreshes go
 * through each key's update strategy, and listeners of a key hear about every refresh result.
 */
public class DataRepository {

    public static final String TAG = "DataRepository";

    /**
     * Hears the result of each refresh of the data keys it is registered for, on the thread that
     * loaded the data.
     */
    public interface DataRefreshListener<T extends DataObject> {
        void onDataRefresh(String key, MetadataStore<T> store);
    }

    public DataConfig dataConfig = null;
    /**
     * Handed to the update strategy with every refresh.
     */
    public Map<String, String> params = new HashMap<String, String>();

    public DataRepository(Context context, String dataConfigFile) {
        dataConfig = new DataConfig(dataConfigFile);
        dataConfig.load(context);
    }

    public DataConfig getDataConfig() {
        return dataConfig;
    }

    /**
     * A dynamic key replaces a static key of the same name.
     */
    public DataConfig.DataConfigEntry getConfigEntry(String key) {
        return dataConfig.getAllConfigs().get(key);
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void addListener(DataRefreshListener<?> listener, String key) {
        addListener(listener, key, false);
    }

    /**
     * With refresh set, the key is also refreshed if it is due.
     */
    public void addListener(DataRefreshListener<?> listener, String key, boolean refresh) {
        DataConfig.DataConfigEntry entry = getConfigEntry(key);
        if (entry == null) {
            Logger.warn(TAG, "can't add listener, no data config for " + key);
            return;
        }
        entry.addListener(listener, params);
        if (refresh) {
            // A non-forced refresh, so a key whose data is not due is left alone; refresh hands
            // the listener to the entry a second time.
            refresh(listener, key, false);
        }
    }

    public void removeListener(DataRefreshListener<?> listener, String key) {
        DataConfig.DataConfigEntry entry = getConfigEntry(key);
        if (entry != null) {
            entry.removeListener(listener);
        }
    }

    /**
     * Registers the listener if needed and updates the key when it is due, or always with force.
     * Keys without an update strategy (local data) are not updated.
     */
    public void refresh(DataRefreshListener<?> listener, String key, boolean force) {
        DataConfig.DataConfigEntry entry = getConfigEntry(key);
        if (entry == null) {
            Logger.warn(TAG, "can't refresh, no data config for " + key);
            return;
        }
        entry.addListener(listener, params);
        // Without force, the entry's own shouldUpdate decides. With force, the update config must
        // exist and report isUpdatable, and shouldUpdate is skipped.
        if (force ? entry.getUpdateConfig() != null && entry.getUpdateConfig().isUpdatable() : entry.shouldUpdate()) {
            entry.getUpdateStrategy().update(entry, params, force);
        }
    }

    /**
     * Updates every key that is due.
     */
    public void fetchAll() {
        for (DataConfig.DataConfigEntry entry : dataConfig.getAllConfigs().values()) {
            if (entry.shouldUpdate()) {
                // Non-forced like a plain refresh, and no listener is added; results reach
                // whatever listeners the entries already hold.
                entry.getUpdateStrategy().update(entry, params, false);
            }
        }
    }

    /**
     * Marks the data of every key as outdated, so each is due for its next update.
     */
    public void clearCache() {
        for (DataConfig.DataConfigEntry entry : dataConfig.getAllConfigs().values()) {
            entry.setLastUpdate(-1);
        }
    }

    /**
     * Swaps the keys that the tab config defines; views holds each key's query.
     */
    public void updateConfigs(Map<String, DataConfig.DataConfigEntry> configs, Map<String, String> views) {
        dataConfig.updateConfigs(configs, views);
    }

    public void close() {
        // Goes over the config's data sources rather than its keys, so a source shared by several
        // keys is closed only once.
        for (DataSource2 dataSource : dataConfig.getDataSources().values()) {
            dataSource.close();
        }
    }

    /**
     * Rows of the key's table or view of the same name.
     */
    public <T extends DataObject> List<T> getData(String key, Class<T> clazz) {
        return query(key, null, null, clazz);
    }

    /**
     * Rows of the key's table or view of the same name, filtered by the given column values.
     */
    public <T extends DataObject> List<T> query(String key, Map<String, String> where, Class<T> clazz) {
        return query(key, null, where, clazz);
    }

    /**
     * Rows of the named view (or table) in the key's data source; an empty list when there is
     * none.
     */
    public <T extends DataObject> List<T> query(String key, String view, Map<String, String> where, Class<T> clazz) {
        DataConfig.DataConfigEntry entry = getConfigEntry(key);
        List<T> result = null;
        if (entry == null) {
            Logger.warn(TAG, "no data config for " + key);
        } else {
            // A null view falls back to the key, e.g. query("news", null, where, clazz) reads the
            // table or view "news".
            result = entry.getDataSource().getData(view != null ? view : key, where, clazz);
        }
        // A null result from the source also becomes an empty list, so callers never get null
        // here.
        return result != null ? result : new ArrayList<T>();
    }

    /**
     * Runs a query on the named data source.
     */
    public <T extends DataObject> List<T> query(String source, String sql, Class<T> clazz) {
        // The source is looked up by its name in the config, not through a key's entry.
        List<T> result = dataConfig.getDataSource(source).rawQuery(sql, clazz);
        return result != null ? result : new ArrayList<T>();
    }

    /**
     * The first row of the view, or null.
     */
    public <T extends DataObject> T getObject(String key, String view, Map<String, String> where, Class<T> clazz) {
        List<T> result = query(key, view, where, clazz);
        // Only the first row is returned, however many rows match.
        return result.isEmpty() ? null : result.get(0);
    }
}
