/*
 * Reads a properties file from the app assets and turns it into named registries of data sources,
 * update strategies and resource loaders created by reflection, plus one DataConfigEntry per data
 * key. load must run before entries are used. Each entry stores only names and resolves its
 * source, strategy and loader through the outer maps on demand, while its writer and update
 * processor are instantiated lazily on first request. A second map of dynamic entries is changed
 * through updateConfigs and read through getAllConfigs, both holding its monitor.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.apache.commons.lang3.StringUtils;

public class DataConfig {

    public static final String TAG = "lk";

    public String configFile = null;

    /**
     * Entries built by load from the data.keys list, keyed by data key.
     */
    public Map<String, DataConfigEntry> dataConfigs = null;
    /**
     * Entries added and removed at runtime by updateConfigs; both methods of this class that touch
     * it synchronize on this map.
     */
    public Map<String, DataConfigEntry> dynamicConfigs = null;
    /**
     * Registries keyed by the names listed in the properties; entries refer to them by these
     * names, so a name that is not registered yields null from the lookup.
     */
    public Map<String, UpdateStrategy> updateStrategies = null;
    public Map<String, DataSource2> dataSources = null;
    public Map<String, ResourceLoader> dataLoaders = null;

    /**
     * A null file name is rejected at once because load opens the asset by this name; all maps
     * start empty, so lookups before load return null rather than throwing.
     */
    public DataConfig(String dataConfigFile) {
        if (dataConfigFile == null) {
            throw new IllegalArgumentException("param dataConfigFile in DataConfig can not be null");
        }
        configFile = dataConfigFile;

        dataConfigs = new HashMap<String, DataConfigEntry>();
        dynamicConfigs = new HashMap<String, DataConfigEntry>();
        updateStrategies = new HashMap<String, UpdateStrategy>();
        dataSources = new HashMap<String, DataSource2>();
        dataLoaders = new HashMap<String, ResourceLoader>();
    }

    /**
     * Builds a fresh merged map on each call, static entries first and then dynamic ones, so a
     * dynamic entry replaces a static one with the same key. Adding or removing keys in the
     * returned map leaves this config unchanged, though the entry objects are shared.
     */
    public Map<String, DataConfigEntry> getAllConfigs() {
        Map<String, DataConfigEntry> allConfigs = new HashMap<String, DataConfigEntry>();

        allConfigs.putAll(dataConfigs);

        // acquire monitor for dynamic configs
        synchronized (dynamicConfigs) {
            allConfigs.putAll(dynamicConfigs);
        }

        return allConfigs;
    }

    public DataSource2 getDataSource(String name) {
        return dataSources.get(name);
    }

    /**
     * Returns the live registry rather than a copy, so changes made by the caller affect every
     * entry lookup.
     */
    public Map<String, DataSource2> getDataSources() {
        return dataSources;
    }

    /**
     * Reads the properties in four passes in a fixed order: sources, strategies and loaders must
     * be registered before the data keys, because each key is validated against those registries.
     * An IOException is only logged, so load returns with whatever was registered before it. A
     * misconfigured key throws IllegalStateException and a non-numeric ttl or refresh throws
     * NumberFormatException; both propagate out of load and leave earlier keys registered.
     */
    public void load(Context context) {
        Properties props = new Properties();
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open(configFile);
            props.load(is);
            is.close();

            //load data sources
            String sConfig = props.getProperty("data.sources", "");
            // split drops trailing empty strings but keeps inner ones and does not trim, so
            // "a,,b," yields "a", "", "b" with the empty name skipped. " b" keeps its space and is
            // looked up as "data.source. b.class". An absent property gives "", which splits into
            // one empty name and logs one warning.
            String[] dataSourcesRaw = sConfig.split(",");
            for (String source : dataSourcesRaw) {
                if (StringUtils.isEmpty(source)) {
                    Logger.warn(TAG, "skipped empty data source");
                } else {

                    String coreClass = props.getProperty("data.source." + source + ".class", null);
                    if (coreClass == null) {
                        Logger.warn(TAG, "data source [" + source + "] needs an implementing class defined at [data.source." + source + ".class]");
                        continue;
                    }
                    // This local shadows the field of the same name; the value passed to init is
                    // the per-source file and is null when not configured.
                    String configFile = props.getProperty("data.source." + source + ".config.file", null);

                    // newInstance returns null on any reflection failure, so a bad class name
                    // skips this source instead of aborting the load.
                    DataSource2 ds = newInstance(coreClass, DataSource2.class);
                    if (ds != null) {
                        // A source is registered only after init returns, so an init that throws
                        // leaves it out of dataSources.
                        ds.init(context, configFile);
                        dataSources.put(source, ds);
                    } else {
                        Logger.warn(TAG, "can't create data source instance for [" + source + "]");
                    }
                }
            }

            //load update strategies
            String cdConfig = props.getProperty("data.update.strategies", "");
            String[] dataUpdateStrategiesRaw = cdConfig.split(",");
            for (String strategy : dataUpdateStrategiesRaw) {
                if (StringUtils.isEmpty(strategy)) {
                    Logger.warn(TAG, "skipped empty update strategy");
                } else {

                    String coreClass = props.getProperty("data.update.strategy." + strategy + ".class", null);
                    if (coreClass == null) {
                        Logger.warn(TAG, "update strategy [" + strategy + "] needs an implementing class defined at [data.update.strategy." + strategy + ".class]");
                        continue;
                    }

                    // Strategies and loaders are instantiated without any init call; only data
                    // sources receive the context and a config file.
                    UpdateStrategy us = newInstance(coreClass, UpdateStrategy.class);
                    if (us != null) {
                        updateStrategies.put(strategy, us);
                    } else {
                        Logger.warn(TAG, "can't create update strategy instance for [" + strategy + "]");
                    }
                }
            }

            //load data loaders
            String dlConfig = props.getProperty("data.loaders", "");
            String[] dataLoadersRaw = dlConfig.split(",");
            for (String loader : dataLoadersRaw) {
                if (StringUtils.isEmpty(loader)) {
                    Logger.warn(TAG, "skipped empty data loader");
                } else {

                    String coreClass = props.getProperty("data.loader." + loader + ".class", null);
                    if (coreClass == null) {
                        Logger.warn(TAG, "data loader [" + loader + "] needs an implementing class defined at [data.loader." + loader + ".class]");
                        continue;
                    }

                    ResourceLoader dl = newInstance(coreClass, ResourceLoader.class);
                    if (dl != null) {
                        dataLoaders.put(loader, dl);
                    } else {
                        Logger.warn(TAG, "can't create data loader instance for [" + loader + "]");
                    }
                }
            }

            //load data configs
            String config = props.getProperty("data.keys", "");
            // This local array shadows the dataConfigs field, which is why the entry is stored
            // through this.dataConfigs below.
            String[] dataConfigs = config.split(",");

            for (String dataConfig : dataConfigs) {
                if (StringUtils.isEmpty(dataConfig)) {
                    Logger.warn(TAG, "skipped empty data key");
                    continue;
                }

                Logger.debug(TAG, "read properties for dataKey: " + dataConfig);

                //try to get source. take custom source, or fall back to fallback data source
                String source = null;
                // Each per-key setting follows this pattern: the key-specific property wins if
                // present, else a "fallback." property applies. The resolved source must name a
                // registered data source, so a typo throws and stops processing of all remaining
                // keys.
                if (props.containsKey(dataConfig + ".source")) {
                    source = props.getProperty(dataConfig + ".source");
                } else {
                    source = props.getProperty("fallback.source", null);
                }
                if (source == null || !dataSources.containsKey(source)) {
                    throw new IllegalStateException("can't configure data source for [" + dataConfig + "] => missing data source (source=" + source + ")");
                }

                //try to get update config
                String url = props.getProperty(dataConfig + ".update.url", null);
                String name = null;
                // -1 marks ttl and refresh as unset; with no update URL they stay -1 and the entry
                // gets no UpdateConfig at all.
                long ttl = -1;
                long refresh = -1;
                boolean dynamic = false;

                UpdateConfig updateConfig = null;
                // Update settings are read only when the key has an update URL. For example, a key
                // with a URL and no refresh in either the key or the fallback properties gets
                // refresh -1, so isUpdatable is false and no strategy is required.
                if (url != null) {
                    name = props.getProperty(dataConfig + ".update.url.name", null);

                    //take custom or fall back properties if update is required
                    if (props.containsKey(dataConfig + ".update.ttl")) {
                        // The property must parse as a long; a value such as "60s" throws
                        // NumberFormatException out of load.
                        ttl = new Long(props.getProperty(dataConfig + ".update.ttl")).longValue();
                    } 
                    else {
                        ttl = new Long(props.getProperty("fallback.update.ttl", "-1")).longValue();
                    }

                    if (props.containsKey(dataConfig + ".update.refresh")) {
                        refresh = new Long(props.getProperty(dataConfig + ".update.refresh")).longValue();
                    } else {
                        refresh = new Long(props.getProperty("fallback.update.refresh", "-1")).longValue();
                    }

                    // Any value other than a case-insensitive "true" gives false.
                    dynamic = new Boolean(props.getProperty(dataConfig + ".update.dynamic", "false")).booleanValue();

                    String processor = null;
                    if (props.containsKey(dataConfig + ".update.processor")) {
                        processor = props.getProperty(dataConfig + ".update.processor");
                    } 
                    else {
                        processor = props.getProperty("fallback.update.processor", null);
                    }
                    // A processor name is mandatory once a URL exists; its class is only
                    // instantiated later by getProcessor, so a wrong class name is not detected
                    // here.
                    if (processor == null) {
                        throw new IllegalStateException("can't configure update processor for [" + dataConfig + "] => missing update processor (loader=" + processor + ")");
                    }

                    updateConfig = new UpdateConfig(url, name, ttl, refresh, dynamic, processor);
                    
                    //try to get update strategy; use update config just if stategy here
                    String strategy = null;
                    if (props.containsKey(dataConfig + ".update.strategy")) {
                        strategy = props.getProperty(dataConfig + ".update.strategy");
                    } 
                    else {
                        strategy = props.getProperty("fallback.update.strategy", null);
                    }
                    if (updateConfig.isUpdatable()) {
                        if (strategy == null || !this.updateStrategies.containsKey(strategy)) {
                            throw new IllegalStateException("can't configure update for [" + dataConfig + "] => missing strategy (updateStrategy=" + strategy + ")");
                        }
                        updateConfig.setStrategy(strategy);
                    }
                }

                //try to get data loader; it's ok if there's none. example: local data
                String loader = null;
                // Without an update URL only an explicit key loader counts and fallback.loader is
                // ignored, so local data can have no loader; with a URL the fallback applies.
                if (url == null) {
                    loader = props.getProperty(dataConfig + ".loader", null);
                } 
                else {
                    if (props.containsKey(dataConfig + ".loader")) {
                        loader = props.getProperty(dataConfig + ".loader");
                    } 
                    else {
                        loader = props.getProperty("fallback.loader", null);
                    }
                }

                // A null loader is accepted, but a named one must be registered.
                if (loader == null) {
                    Logger.warn(TAG, "no data loader configured for [" + dataConfig + "]. it's ok for local data.");
                } 
                else {
                    //check if the data loader is a valid one
                    if (!dataLoaders.containsKey(loader)) {
                        throw new IllegalStateException("can't configure data loader for [" + dataConfig + "] => missing data loader (loader=" + loader + ")");
                    }
                }

                // A null encoding here is replaced by "UTF-8" in the DataConfigEntry constructor.
                String encoding = null;
                if (props.containsKey(dataConfig + ".encoding")) {
                    encoding = props.getProperty(dataConfig + ".encoding");
                } else {
                    encoding = props.getProperty("fallback.encoding", null);
                }

                String writer = null;
                if (props.containsKey(dataConfig + ".writer")) {
                    writer = props.getProperty(dataConfig + ".writer");
                } else {
                    writer = props.getProperty("fallback.writer", null);
                }
                // The writer name is required for every key; as with the processor, its class is
                // instantiated only later, by getWriter.
                if (writer == null) {
                    throw new IllegalStateException("can't configure writer for [" + dataConfig + "] => missing writer (writer=" + writer + ")");
                }

                DataConfigEntry dce = new DataConfigEntry(dataConfig, source, updateConfig, loader, encoding, writer);
                // A key listed twice in data.keys is configured twice, and the later entry
                // replaces the earlier one.
                this.dataConfigs.put(dataConfig, dce);
            }
        } catch (IOException e) {
            Logger.error(TAG, "can't load " + configFile, e);
        }    
        // Outside the try block this name refers to the field again, so it counts registered
        // entries, which after a caught IOException are only those added before it.
        Logger.debug(TAG, "loaded " + dataConfigs.size() + " data configuration");
    }

    /**
     * Creates an instance through the public no-argument constructor of the named class; each
     * reflective failure is logged and turned into null so callers can skip the item. The cast to
     * T is unchecked, so a class of the wrong type is not caught here but fails with
     * ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public final <T> T newInstance(String argClassName, Class<T> type) {
        Class<?> clazz;
        try {
            clazz = Class.forName(argClassName);
            Constructor<?> ctor = clazz.getConstructor();

            return (T) ctor.newInstance();
        } catch (final ClassNotFoundException e) {
            Logger.error(TAG, "class not found: " + argClassName, e);
        } catch (final IllegalArgumentException e) {
            Logger.error(TAG, "illegal argument in constructor instatiation for: " + argClassName, e);
        } catch (final SecurityException e) {
            Logger.error(TAG, "security error while getting constructor from: " + argClassName, e);
        } catch (final InstantiationException e) {
            Logger.error(TAG, "can't instantiate class instance: " + argClassName, e);
        } catch (final IllegalAccessException e) {
            Logger.error(TAG, "illegal access in class instantiation from: " + argClassName, e);
        } catch (final InvocationTargetException e) {
            Logger.error(TAG, "no invocation target for: " + argClassName, e);
        } catch (final NoSuchMethodException e) {
            Logger.error(TAG, "can't find constructor for: " + argClassName, e);
        }

        return null;
    }

    /**
     * Makes the dynamic map's key set equal to the updated map's keys in two passes under its
     * lock. For example, with current {a, b} and updated {b, c}, a is removed and its data
     * source's removeView is called. c is added and passed to addView with its URL from
     * updateURLs, or null if absent. b keeps its existing entry even if the updated one differs.
     */
    public void updateConfigs(Map<String, DataConfigEntry> updatedConfigs, Map<String, String> updateURLs) {
        synchronized(dynamicConfigs) {
            Iterator<Map.Entry<String, DataConfigEntry>> cdIt = dynamicConfigs.entrySet().iterator();
            DataConfigEntry dce = null;
            
            // check if data config has been removed in update config
            while (cdIt.hasNext()) {
                Map.Entry<String, DataConfigEntry> entry = cdIt.next();
                String key = entry.getKey();
                
                if (!updatedConfigs.containsKey(key)) {
                    Logger.debug(TAG, "old data config for " + key + " does not exists anymore =>  remove");
                    // Removing through the iterator keeps the ongoing iteration valid; removing
                    // through the map here would throw ConcurrentModificationException.
                    cdIt.remove();
                    
                    dce = entry.getValue();
                    dce.getDataSource().removeView(key);
                }
                else {
                    Logger.debug(TAG, "old data config for " + key + " needs no change");
                }
            }
           
            //check if data config is new or stayed the same
            for (Map.Entry<String, DataConfigEntry> entry : updatedConfigs.entrySet()) {
                String key = entry.getKey();

                if (!dynamicConfigs.containsKey(key)) {
                    Logger.debug(TAG, "new data config for " + key + " does currently not exists => add");
                    dynamicConfigs.put(key, entry.getValue());
                    // The entry's source name must be registered in dataSources; otherwise
                    // getDataSource returns null and this call throws after the entry has already
                    // been put.
                    entry.getValue().getDataSource().addView(key, updateURLs.get(key));
                }
                else {
                    Logger.debug(TAG, "new data config for " + key + " needs no change");
                }
            }
        }
    }

    //###############
    // FACTORIES
    //###############
    public DataConfigEntry createDataConfigEntry(String aName, String aSource, UpdateConfig aUpdateConfig, String aLoader, String aEncoding, String aWriter) {
        return new DataConfigEntry(aName, aSource, aUpdateConfig, aLoader, aEncoding, aWriter);
    }

    /**
     * Builds a non-dynamic update config whose strategy stays unset, so getUpdateStrategy finds no
     * strategy until setStrategy is called.
     */
    public UpdateConfig createUpdateConfig(String aURL, String aURLName, long aTTL, long aRefresh, String aProcessor, 
                                            Map<String, String> aProcessorParams) {
        return new UpdateConfig(aURL, aURLName, aTTL, aRefresh, false, aProcessor, aProcessorParams);
    }

    /**
     * Inner, non-static class: each entry resolves its source, strategy, loader and lazily created
     * writer through the enclosing DataConfig's registries and newInstance.
     */
    public class DataConfigEntry {
        public String name = null;
        public String sourceName = null;
        
        /**
         * Maps each registered listener to the parameters it registered with; add, remove, notify
         * and parameter reads synchronize on this map.
         */
        public Map<DataRepository.DataRefreshListener, Map<String, String>> listeners = null;
        public UpdateConfig updateConfig = null;

        public String loaderName = null;
        public String encoding = null;
        public String writerName = null;
        public DataSourceWriter writer = null;
        /**
         * -1 means never updated, which makes shouldUpdate return true on its first check once the
         * config is updatable and, if dynamic, has a listener.
         */
        public long lastUpdate = -1;
        public boolean updating = false;

        public DataConfigEntry(String aName, String aSource, UpdateConfig aUpdateConfig, String aLoader, String aEncoding, String aWriter) {
            name = aName;
            sourceName = aSource;
            updateConfig = aUpdateConfig;
            loaderName = aLoader;
            // Default encoding when neither the key nor the fallback property set one.
            encoding = aEncoding != null ? aEncoding : "UTF-8";
            writerName = aWriter;
            listeners = new HashMap<DataRepository.DataRefreshListener, Map<String, String>>();
        }

        public String getEncoding() {
            return encoding;
        }

        public DataSource2 getDataSource() {
            return dataSources.get(sourceName);
        }

        /**
         * Created on first call and cached; a failed instantiation returns null, which is not
         * cached, so each later call retries and may again return null.
         */
        public DataSourceWriter getWriter() {
            if (writer == null) {
                writer = newInstance(this.writerName, DataSourceWriter.class);
            }

            return writer;
        }

        /**
         * Call only when updateConfig is non-null; the strategy name is null for non-updatable
         * configs, so the lookup then yields null.
         */
        public UpdateStrategy getUpdateStrategy() {
            return updateStrategies.get(updateConfig.getStrategy());
        }

        public ResourceLoader getDataLoader() {
            return dataLoaders.get(loaderName);
        }

        public ResultFactory getUpdateProcessor() {
            if (updateConfig == null) {
                return null;
            } else {
                return updateConfig.getProcessor();
            }
        }

        public String getUpdateUrl() {
            if (updateConfig == null) {
                return null;
            } else 
                return updateConfig.getUrl();
        }

        public String getName() {
            return name;
        }

        public UpdateConfig getUpdateConfig() {
            return updateConfig;
        }

        /**
         * Returns false and keeps the original parameters when the listener is already present, so
         * registering twice does not replace its params.
         */
        public boolean addListener(DataRepository.DataRefreshListener aListener, Map<String, String> aParams) {
            synchronized (listeners) {
                if (!listeners.containsKey(aListener)) {
                    listeners.put(aListener, aParams);
                    return true;
                }
            }
            return false;
        }

        /**
         * Callbacks run while the listener lock is held and during iteration, so a listener must
         * not add or remove listeners on this entry from inside onDataRefresh.
         */
        public void notifyListeners(String aName, MetadataStore aStore) {
            synchronized (listeners) {
                for (Map.Entry<DataRepository.DataRefreshListener, Map<String, String>> entry : listeners.entrySet()) {
                    entry.getKey().onDataRefresh(aName, aStore);
                }
            }            
        }

        public boolean removeListener(DataRepository.DataRefreshListener aListener) {
            synchronized (listeners) {
                if (listeners.containsKey(aListener)) {
                    listeners.remove(aListener);
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns a new list of the params in the map's iteration order, which a HashMap does not
         * define.
         */
        public List<Map<String, String>> getListenerParams() {
            List<Map<String, String>> params = new ArrayList<Map<String, String>>();

            synchronized (listeners) {
                for (Map.Entry<DataRepository.DataRefreshListener, Map<String, String>> entry : listeners.entrySet()) {
                    params.add(entry.getValue());
                }
            }

            return params;
        }

        /**
         * Returns true only for an updatable config that, if dynamic, has at least one listener,
         * and then only when it was never updated or its refresh interval has passed. For example,
         * lastUpdate 1,000,000 ms and refresh 60 s give target 1,060,000; at now 1,070,000 the
         * entry is due, at 1,050,000 it is not.
         */
        public boolean shouldUpdate() {
            if (updateConfig == null || !this.updateConfig.isUpdatable()) {
                Logger.debug(TAG, "skip " + name + " update");
                return false;
           }

            if(updateConfig.isDynamic() && listeners.isEmpty()) {
                Logger.debug(TAG, "skip " + name + " update as it is dynamic and no listener is available");
                return false;
            }

            // refresh interval is given in seconds
            long target = lastUpdate + this.updateConfig.getRefresh() * 1000L;
            long now = new Date().getTime();
            
            // A target equal to now counts as not yet due because the comparison is strict.
            boolean ret = lastUpdate == -1 || target < now;
            Logger.debug(TAG, "should " + name + "|" + lastUpdate + "|" +  
                this.updateConfig.getRefresh() + "|" + updating + " be updated? "  + target + " < " + now + " => " + ret);
            return ret;
        }

        /**
         * Only changes the URL of an existing update config; an entry built without a URL cannot
         * gain one this way.
         */
        public void setUpdateUrl(String aURL) {
            if (this.updateConfig == null) {
                Logger.warn(TAG, "can't set data url for [" + name + "] as it has no data update config");
            } else {
                this.updateConfig.setUrl(aURL);
            }
        }

        /**
         * Recording an update also clears the updating flag.
         */
        public void setLastUpdate(long aLastUpdate) {
            this.lastUpdate = aLastUpdate;
            this.updating = false;
        }

        @Override
        public String toString() {        
            return "DataConfigEntry: " + getName();
        }
    }

    /**
     * Holds an entry's update settings: URL, refresh, dynamic flag, processor name and params come
     * from the constructor, while the strategy is set afterwards by load or setStrategy.
     */
    public class UpdateConfig {
        public String url = null;
        public long refresh = -1;

        public boolean dynamic = false;
        public String processorName = null;
        public ResultFactory processor = null;
        
        public Map<String, String> params = null;
        public String strategy = null;

        public UpdateConfig(String aURL, String aURLName, long aTTL, long aRefresh, boolean aDynamic, String aProcessor) {
            this(aURL, aURLName, aTTL, aRefresh, aDynamic, aProcessor, null);
        }

        public UpdateConfig(String aURL, String aURLName, long aTTL, long aRefresh, boolean aDynamic, String aProcessor, Map<String, String> aParams) {
            url = aURL;
            refresh = aRefresh;
            dynamic = aDynamic;
            processorName = aProcessor;
            params = aParams;
        }

        /**
         * A refresh of -1, the unset value used by load, marks the config as not updatable; any
         * other value, including 0, is updatable, and with 0 shouldUpdate finds the entry due
         * whenever time has moved past lastUpdate.
         */
        public boolean isUpdatable() {
            return this.refresh != -1;
        }

        public boolean isDynamic() {
            return this.dynamic;
        }

        /**
         * Lazily creates and caches the processor through the outer newInstance; a failed creation
         * returns null and is retried on the next call.
         */
        public ResultFactory getProcessor() {
            if(this.processor == null) {
                this.processor = newInstance(processorName, ResultFactory.class);
            }

            return this.processor;
        }

        public Map<String, String> getParams() {
            return this.params;
        }

        public String getUrl() {
            return this.url;
        }

        public long getRefresh() {
            return this.refresh;
        }

        public String getStrategy() {
            return this.strategy;
        }

        public void setUrl(String aURL) {
            this.url = aURL;
        }

        public void setStrategy(String aStrategy) {
            this.strategy = aStrategy;
        }
    }
}
