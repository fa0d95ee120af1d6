/*
 * Keeps a locally stored data set in step with a remote source by version. update works out a type
 * and subtype and reads the stored version for them from the "version" table of getDataSource().
 * It then asks the entry's data loader to fetch data with that version filled in, passing this
 * object as the callback. onData parses the reply through the entry's update processor. Once the
 * reply carries an "eof" value, it prunes old and deleted rows, writes the new items and records
 * the new version; it then stamps the entry's last update time and notifies its listeners.
 */
package com.pelrivo.android.library.data.update.strategy.impl;

import com.pelrivo.android.library.data.VersionDataObject;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DataConfig;
import unnamed.DataObject;
import unnamed.DataRepository;
import unnamed.Logger;
import unnamed.MetadataStore;
import unnamed.ResourceLoader;
import unnamed.UpdateStrategy;

public abstract class KonsoleLabsDataUpdateStrategy1 implements UpdateStrategy, ResourceLoader.Callback {

    public static final String LOG_TAG = KonsoleLabsDataUpdateStrategy1.class.getSimpleName();

    /**
     * Fallback type used when the update parameters carry no "typ"; by default it is the entry
     * name itself.
     */
    public String getDefaultType(String name) {
        return name;
    }

    /**
     * Fallback subtype used when the update parameters carry no "subtyp"; empty by default.
     */
    public String getDefaultSubtype(String name) {
        return "";
    }

    public abstract DataRepository getDataSource();

    @Override
    public void update(DataConfig.DataConfigEntry entry, Map<String, String> updateParams, boolean forceReload) {

        // A value passed in updateParams wins over the overridable default, for type and subtype
        // alike.
        String typ;
        if (updateParams != null && updateParams.containsKey("typ")) {
            typ = updateParams.get("typ");
        } else {
            typ = getDefaultType(entry.getName());
        }
        String subTyp;
        if (updateParams != null && updateParams.containsKey("subtyp")) {
            subTyp = updateParams.get("subtyp");
        } else {
            subTyp = getDefaultSubtype(entry.getName());
        }

        Logger.debug(LOG_TAG, "get version info for typ/subtyp = " + typ + "/" + subTyp);
        Map<String, String> params = new HashMap<>();
        params.put("typ", typ);
        params.put("subtyp", subTyp);
        List<VersionDataObject> versions = getDataSource().query("version", params, VersionDataObject.class);

        String storedVersion = null;
        // With several matching rows only the first is used; with none, storedVersion stays null
        // and the version sent is "0".
        if (versions != null && !versions.isEmpty()) {
            if (versions.size() > 1) {
                Logger.warn(LOG_TAG, "more than one version entry for " + entry.getName() + " found (" + versions.size() + ") => use first one in list");
            }
            final VersionDataObject version = versions.get(0);
            storedVersion = version.getVersion();
        }
        Map<String, String> paramsUpdate = new HashMap<>();
        // The {subtyp} placeholder is only filled when the caller gave a subtype explicitly, not
        // when the default was used.
        if (updateParams != null && updateParams.containsKey("subtyp")) {
            paramsUpdate.put("{subtyp}", subTyp);

        }
        paramsUpdate.put("{ver}", storedVersion == null ? "0" : storedVersion);

        // The loader answers through onData or onError on this object.
        entry.getDataLoader().load(this, entry, paramsUpdate, forceReload);
    }

    @Override
    public void onData(DataConfig.DataConfigEntry entry, byte[] data) {
        MetadataStore status = null;
        // Null or empty data skips all parsing and writing and ends with an ERROR status below.
        if(data != null && data.length > 0) {
            status = entry.getUpdateProcessor().create(entry, data);
            if (MetadataStore.Status.UPTODATE.equals(status.getStatus())) {
                Logger.debug(LOG_TAG, "data up to date");
            } else if (status.getValues().containsKey("eof")) {
                List<DataObject> items = status.getItems();

                // Rows of this type and subtype with a version below minver are removed before
                // anything new is written.
                if (status.getValues().containsKey("minver")) {
                    Map<String, String> params = new HashMap<>();
                    params.put("_LT_ver", status.getValue("minver"));
                    params.put("_EQ_typ", status.getValue("typ"));
                    params.put("_EQ_subtyp", status.getValue("subtyp")==null?"":status.getValue("subtyp"));
                    entry.getWriter().delete(entry.getDataSource(), entry, params);
                }

                if (status.getValues().containsKey("del")) {
                    Map<String, String> paramsIn = new HashMap<>();
                    // Turns a list value such as ["7","9"] into 7,9 by dropping the brackets and
                    // quotes.
                    paramsIn.put("_IN_did", status.getValue("del").replace("[", "").replace("]", "").replaceAll("\"", ""));
                    paramsIn.put("_EQ_typ", status.getValue("typ"));
                    paramsIn.put("_EQ_subtyp", status.getValue("subtyp")==null?"":status.getValue("subtyp"));
                    entry.getWriter().delete(entry.getDataSource(), entry, paramsIn);
                }

                // items
                if (items != null && items.size() > 0) {
                    entry.getWriter().write(entry.getDataSource(), entry, items);
                }

                // The new version row is written only after the deletes and item writes above.
                if (status.getValues().containsKey("ver")) {
                    DataConfig.DataConfigEntry version = getDataSource().getConfigEntry("version");

                    // store the new version info
                    DataObject versionObject = new DataObject();
                    versionObject.putValue("typ", status.getValue("typ"));
                    versionObject.putValue("subtyp", status.getValue("subtyp"));
                    versionObject.putValue("ver", status.getValue("ver"));
                    version.getWriter().write(version.getDataSource(), version, Arrays.asList(versionObject));
                }

            } else {
                Logger.warn(LOG_TAG, "eof not found => do data load again");
            }
        }

        // Any path that produced no status reports ERROR to the listeners.
        if (status == null) {
            status = new MetadataStore<VersionDataObject>(MetadataStore.Status.ERROR);
        }

        // Runs for every onData call, whether the data was applied, up to date or empty.
        entry.setLastUpdate(new Date().getTime());
        entry.notifyListeners(entry.getName(), status);
    }

    @Override
    public void onError(DataConfig.DataConfigEntry entry) {
        // Only logs; a load error changes neither the last update time nor the listeners.
        Logger.warn(LOG_TAG, "dataLoadError (" + entry.getUpdateUrl() + ")");
    }
}
